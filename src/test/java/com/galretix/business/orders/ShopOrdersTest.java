/*
 * Checks Home's order tab for shop 101. setUp starts from a fresh backend, buys the edition, opens
 * the tab and waits until the order list has rows. Both tests read row counts through rows(),
 * which leaves out the list's header and footer. waitRows polls until an exact count shows,
 * because filtering answers arrive asynchronously. One test walks the status tabs, the next-page
 * call, the search and the start-date picker. The other cancels the first order and checks both
 * the list and the stored order.
 */
package com.galretix.business.orders;

import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop orders in the order tab: status tabs with counts, paging, search, dates, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    /**
     * Set by setUp once the tab has loaded, and read from the polling callbacks.
     */
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        home.findViewById(R.id.ll_order).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list is looked up inside the poll because it may not exist until the tab is
                // built.
                list = (ListView) home.findViewById(R.id.lv_order_manager);
                return list != null && rows() > 0;
            }
        });
    }

    /** Order rows on screen (the list has a header and a footer row). */
    private int rows() {
        // Subtracts the header and footer: 7 adapter items give 5 orders. A list with no adapter
        // yet reads as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /**
     * Keeps waiting while the count is larger or smaller than n.
     */
    private void waitRows(final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows() == n;
            }
        });
    }

    @Test
    public void tabsCountsPagingSearchAndDatesFilterTheOrders() throws Exception {
        // The first page shows 5 of the 6 pending orders counted on the tab, so loading more
        // brings in the sixth.
        assertEquals(5, rows());
        assertEquals("6", ((TextView) home.findViewById(R.id.tv_order_manager_sel_pending_num)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_order_manager_sel_noPay_num)).getText().toString());
        Orders.loadMore(list);
        waitRows(6);

        // The unpaid tab counts 1, which matches the single row after switching to it.
        home.findViewById(R.id.ll_order_manager_sel_noPay).performClick();
        waitRows(1);
        assertTrue(Orders.showing(home, "陈晨"));

        home.findViewById(R.id.ll_order_manager_sel_pending).performClick();
        waitRows(5);
        ((TextView) home.findViewById(R.id.et_order_manager_searchNum)).setText("王芳");
        // Typing into the search field filters the list by itself, before the search button is
        // tapped.
        waitRows(1);
        home.findViewById(R.id.ll_order_manager_searchGoods).performClick();
        // answered waits for the loading dialog to close, so the count is read after the server's
        // reply.
        Orders.answered();
        assertEquals(1, rows());
        ((TextView) home.findViewById(R.id.et_order_manager_searchNum)).setText("");
        // Clearing the text brings back the 5 first-page pending rows.
        waitRows(5);

        // no seeded order was placed today
        home.findViewById(R.id.rl_startTime).performClick();
        // Confirming the picker unchanged leaves no rows. Cancelling the second picker restores
        // the 5.
        Orders.tapInDialog(R.id.btn_myinfo_sure);
        waitRows(0);
        home.findViewById(R.id.rl_startTime).performClick();
        Orders.tapInDialog(R.id.btn_myinfo_cancel);
        waitRows(5);
    }

    @Test
    public void cancellingAnOrderClosesItAndDropsItsRow() throws Exception {
        // Adapter position 1 is the first order, because position 0 is the header row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_listitem_order_orderCancel).performClick();
        Orders.tapInDialog(R.id.btn_sure);
        waitRows(4);
        // Order 5001 is behind that first row, and its stored status must become cancel.
        assertEquals("cancel", Orders.order("101", "5001").get("status").getAsString());
        assertTrue(!Orders.showing(home, "王芳"));
    }
}
