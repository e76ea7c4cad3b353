/*
 * Hosts a two-tab switch for dining orders: one container holds a single child fragment at a time,
 * and two tab rows swap that child and move the highlight when tapped. A FoodChildrenFragment is
 * placed on creation, and click2 puts a FoodChildren2Fragment in its place.
 */
package com.galretix.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;

//餐饮美食订单管理
public class FoodOrderManagerFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_food_order_manager, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {

        // The child fragment manager ties the child's life to this fragment. showLine is not
        // called here, so the initial highlight is whatever the layout sets.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
    }

    /**
     * Left non-private because the binder writes these fields directly.
     */
    @Bind(R.id.tv_order_manager_sel_noPay)
    TextView tvOrderManagerSelNoPay;
    @Bind(R.id.ll_order_manager_sel_noPay)
    LinearLayout llOrderManagerSelNoPay;
    @Bind(R.id.view_order_manager_line2)
    View viewOrderManagerLine2;
    @Bind(R.id.tv_order_manager_sel_pending)
    TextView tvOrderManagerSelPending;
    @Bind(R.id.ll_order_manager_sel_pending)
    LinearLayout llOrderManagerSelPending;
    @Bind(R.id.view_order_manager_line1)
    View viewOrderManagerLine1;
    @Bind(R.id.rl_content)
    FrameLayout rlContent;


    @OnClick(R.id.ll_order_manager_sel_pending)
    public void click1() {
        showLine(1);
        // A new child is created on each tap, even when the first tab is already shown. Its
        // filters therefore return to their defaults and it reloads from page 1.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
    }

    @OnClick(R.id.ll_order_manager_sel_noPay)
    public void click2() {
        showLine(2);
        getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildren2Fragment()).commit();
    }


    /**
     * Type 1 highlights the first tab and 2 the second: the chosen tab's underline shows and its
     * text takes btn_color, while the other's underline hides and its text takes color_tv_text.
     * Any other value changes nothing.
     */
    private void showLine(int type) {
        if (type == 1) {
            viewOrderManagerLine1.setVisibility(View.VISIBLE);
            viewOrderManagerLine2.setVisibility(View.INVISIBLE);
            tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.btn_color));
            tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 2) {
            viewOrderManagerLine1.setVisibility(View.INVISIBLE);
            viewOrderManagerLine2.setVisibility(View.VISIBLE);
            tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
        }
    }
}
