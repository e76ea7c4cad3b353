/*
 * Opens the promo order records from Home's grid cell 8 and checks which rows each status tab and
 * the start date leave. All steps share the rows helper. It calls Orders.answered, waits until
 * exactly n records show, and then joins each row's texts, so a whole list compares as one string.
 */
package com.galretix.business.orders;

import android.view.View;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.GroupOrderActivity;
import com.galretix.business.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The promo order records from Home's grid, by tab and date. */
@RunWith(RobolectricTestRunner.class)
public class GroupOrderTest {

    /**
     * Set once the records screen has started; rows() reads it, so rows() cannot run before then.
     */
    private GroupOrderActivity records;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** The texts of every record row once the request is answered and the list shows n rows. */
    private String rows(final int n) throws Exception {
        Orders.answered();
        final ListView list = (ListView) records.findViewById(R.id.lv_group_order);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The count less the two non-record rows must equal n, so three records need an
                // adapter count of 5.
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() - 2 == n;
            }
        });
        StringBuilder texts = new StringBuilder();
        // Positions 1 to n are the records; position 0 and position n+1 are the non-record rows.
        for (int i = 1; i <= n; i++) {
            texts.append(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    @Test
    public void tabsAndDatesSelectThePromoOrders() throws Exception {
        HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        Orders.tapGrid(home, 8);
        records = (GroupOrderActivity) TestSupport.follow();
        assertEquals("[水果拼盘, 价格：39.90, *1, 待消费][咖啡券, 价格：19.90, *1, 已消费][水果拼盘, 价格：39.90, *1, 待付款]", rows(3));

        records.findViewById(R.id.ll_group_order_sel_noPay).performClick();
        assertEquals("[水果拼盘, 价格：39.90, *1, 待付款]", rows(1));
        records.findViewById(R.id.ll_group_order_sel_noSpending).performClick();
        assertEquals("[水果拼盘, 价格：39.90, *1, 待消费]", rows(1));
        records.findViewById(R.id.ll_group_order_sel_spending).performClick();
        assertEquals("[咖啡券, 价格：19.90, *1, 已消费]", rows(1));

        // no promo order was placed today
        records.findViewById(R.id.ll_group_order_sel_all).performClick();
        // Returning to the all tab with three rows makes the date filter start from the full list.
        rows(3);
        records.findViewById(R.id.rl_startTime).performClick();
        // Confirming the date picker with its default day leaves no records, and cancelling it
        // brings all three back.
        Orders.tapInDialog(R.id.btn_myinfo_sure);
        Orders.shows(records, "还没有订单哦");
        records.findViewById(R.id.rl_startTime).performClick();
        Orders.tapInDialog(R.id.btn_myinfo_cancel);
        rows(3);
    }
}
