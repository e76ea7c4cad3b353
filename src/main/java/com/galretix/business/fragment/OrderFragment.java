package com.galretix.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galretix.business.R;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.SharedPreferencesUtil;

/**
 * HomeActivity's order tab. It holds ShopOrderManagerFragment, or FoodOrderManagerFragment for a
 * shop whose saved authCode contains "dinner" (the rule of FirstFragment.intentOrderManager).
 */
public class OrderFragment extends Fragment {

    /** The shop the child fragment lists orders for. */
    private String shopId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.order_content);
        // A restored child fragment comes back by itself, so one is added only on first creation.
        if (savedInstanceState == null) {
            showShop();
        }
        return content;
    }

    /** Shown again after the shop was switched: the tab lists the current shop's orders. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !Constants.loginConfig.getShopId().equals(shopId)) {
            showShop();
        }
    }

    private void showShop() {
        shopId = Constants.loginConfig.getShopId();
        String authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
        Fragment fragment = authCode.contains("dinner") ? new FoodOrderManagerFragment() : new ShopOrderManagerFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.order_content, fragment).commit();
    }
}
