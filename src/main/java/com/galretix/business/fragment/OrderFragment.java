package com.galretix.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galretix.business.R;
import com.galretix.business.util.SharedPreferencesUtil;

/**
 * HomeActivity's order tab. It holds ShopOrderManagerFragment, or FoodOrderManagerFragment for a
 * shop whose saved authCode contains "dinner" (the rule of FirstFragment.intentOrderManager).
 */
public class OrderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.order_content);
        // A restored child fragment comes back by itself, so one is added only on first creation.
        if (savedInstanceState == null) {
            String authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
            Fragment fragment = authCode.contains("dinner") ? new FoodOrderManagerFragment() : new ShopOrderManagerFragment();
            getChildFragmentManager().beginTransaction().add(R.id.order_content, fragment).commit();
        }
        return content;
    }
}
