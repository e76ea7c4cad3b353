/*
 * Tests the customer manager screen from the home grid. It checks the default list of three
 * customers and a phone-number search that narrows the list and, once cleared, restores it. It
 * also checks a sort by order amount chosen from a popup. It then opens one customer's details,
 * pages through their orders from ten rows to twelve, and opens an order, waiting for its number
 * to show.
 */
package com.galretix.business.customers;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ClientDetailActivity;
import com.galretix.business.activity.ClientManagerActivity;
import com.galretix.business.activity.OrderDetailActivity;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's customers (search, sort) and one customer's orders (paging), opening an order. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void customersAreSearchedAndSortedAndOpenTheirOrders() throws Exception {
        ClientManagerActivity screen = (ClientManagerActivity) TestSupport.gridItem(TestSupport.homeWithEdition(), 3);
        XListView list = (XListView) screen.findViewById(R.id.lv_client_manager);
        Screens.waitRows(list, "赵强", "王芳", "赵敏");

        // The search field is reached through the screen's public field; "1370" matches a single
        // customer by phone.
        screen.et_client_manager_searchNum.setText("1370");
        Screens.waitRows(list, "赵敏");
        // Clearing the search must bring back all three customers in their first order.
        screen.et_client_manager_searchNum.setText("");
        Screens.waitRows(list, "赵强", "王芳", "赵敏");

        screen.findViewById(R.id.rl_client_manager_selSort).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 2 of the popup is the sort whose label, checked below, is the order amount.
        shadowOf((ListView) popup.getContentView().findViewById(R.id.lv_popup_goods_manager_sel)).performItemClick(2);
        Screens.waitRows(list, "王芳", "赵敏", "赵强");
        assertEquals("订单金额", ((TextView) screen.findViewById(R.id.tv_client_manager_selSort)).getText().toString());
        // A row reads name, phone, order amount and order count; after sorting, the top row shows
        // 215.90 and 12.
        assertEquals(Arrays.asList("王芳", "13900000001", "215.90", "12"), Screens.rows(list).get(0));

        // A row view for adapter position 1 is built and clicked directly, which must open that
        // customer's details.
        list.getAdapter().getView(1, null, list).performClick();
        ClientDetailActivity detail = (ClientDetailActivity) TestSupport.follow();
        XListView orders = (XListView) detail.findViewById(R.id.lv_client_detail_order);
        List<List<String>> rows = Screens.waitRows(orders, 10);
        assertTrue(rows.get(0).containsAll(Arrays.asList("待消费", "水果拼盘", "39.90")));
        // The total of 12 shows while only ten orders are loaded; one pull-up then fills the list
        // to 12 rows.
        assertEquals("12", ((TextView) detail.findViewById(R.id.tv_allCount)).getText().toString());
        Screens.loadMore(orders);
        Screens.waitRows(orders, 12);

        // Only the position matters to this click with a null view, and position 2 must open order
        // 5001.
        orders.performItemClick(null, 2, 0);
        final OrderDetailActivity order = (OrderDetailActivity) TestSupport.follow();
        assertEquals("5001", order.getIntent().getStringExtra("orderId"));
        // The order's details load asynchronously, so the test polls for its number text.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(order.getWindow().getDecorView()).contains("SN5001");
            }
        });
    }
}
