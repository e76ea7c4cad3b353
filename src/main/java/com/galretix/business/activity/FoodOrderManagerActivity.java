/*
 * Hosts two tabs that share one content container: the pending tab shows FoodChildrenFragment and
 * the no-pay tab shows FoodChildren2Fragment. A tab click swaps the fragment in rl_content,
 * underlines the chosen tab and recolors both labels through showLine, then resets the screen
 * title. The first tab's fragment is loaded in onCreate, but its highlight comes only from the
 * layout until a tab is clicked.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.fragment.FoodChildren2Fragment;
import com.galretix.business.fragment.FoodChildrenFragment;

public class FoodOrderManagerActivity extends BaseActivity {


    @Bind(R.id.tv_order_manager_sel_pending)
    TextView tvOrderManagerSelPending;
    @Bind(R.id.ll_order_manager_sel_pending)
    LinearLayout llOrderManagerSelPending;
    @Bind(R.id.view_order_manager_line1)
    View viewOrderManagerLine1;
    @Bind(R.id.tv_order_manager_sel_noPay)
    TextView tvOrderManagerSelNoPay;
    @Bind(R.id.ll_order_manager_sel_noPay)
    LinearLayout llOrderManagerSelNoPay;
    @Bind(R.id.view_order_manager_line2)
    View viewOrderManagerLine2;
    @Bind(R.id.rl_content)
    FrameLayout rlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentLayout(R.layout.activity_food_order_manager);
        ButterKnife.bind(this);
        setTitle("预定管理");
        // The right nav button is hidden, so rightNavClick below is left empty.
        hidebtn_right();
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();

    }

    @Override
    public void rightNavClick() {

    }

    @OnClick(R.id.ll_order_manager_sel_pending)
    public void click1() {
        showLine(1);
        // A new fragment is created on every click, even when that tab is already showing, so
        // re-tapping a tab reloads its content from scratch.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
        setTitle("预定管理");
    }

    @OnClick(R.id.ll_order_manager_sel_noPay)
    public void click2() {
        showLine(2);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildren2Fragment()).commit();
        setTitle("点菜管理");
    }

    /**
     * Accepts only 1 or 2: the chosen tab gets the visible underline and btn_color text, the other
     * gets an invisible underline and plain text color. Any other value changes nothing.
     */
    private void showLine(int type) {
        if (type == 1) {
            viewOrderManagerLine1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the line's space, so the tab row does not shift
            // height.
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
