/*
 * Tests the dinner shop's order tab and its food order detail, with shop 102 made current and Home
 * opened before each test. The helpers read Home's goods list: rows() counts order rows, row()
 * renders one row's texts, and waitRows() calls Orders.answered and then polls until the count
 * matches. One test walks the status and payment filters. Another presses the detail's process,
 * confirm, cancel and dish-confirm buttons and reads each stored status back. The last removes
 * reserved dishes through the menu screen.
 */
package com.galretix.business.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.CustomerYDAcitiviy;
import com.galretix.business.activity.FoodOrderDetailActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.model.FoodOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dinner shop's reservation and dish order lists, and the food order detail (removing reserved dishes). */
@RunWith(RobolectricTestRunner.class)
public class FoodOrdersTest {

    /**
     * Home opened in setUp and shared by the helpers, which look the list up again by id on every
     * call instead of keeping a reference.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        // Makes shop 102 current before Home opens, so Home shows the dinner shop and the later
        // Orders.order lookups use the same shop id.
        Orders.current("102");
        home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "小厨饭店");
    }

    /**
     * Returns -1 while the list or its adapter is missing, which no waitRows call asks for, so no
     * wait can end before the list exists. Otherwise it drops the two non-order rows from the
     * count, so an adapter count of 4 means 2 orders.
     */
    private int rows() {
        ListView list = (ListView) home.findViewById(R.id.lv_goodslist);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    /** The texts of list row position (1 is the first order). */
    private String row(int position) {
        ListView list = (ListView) home.findViewById(R.id.lv_goodslist);
        // Builds a new view for the position on each call, so the texts come from the adapter's
        // current data rather than from what is on screen.
        return TestSupport.texts(list.getAdapter().getView(position, null, list)).toString();
    }

    private void waitRows(final int n) throws Exception {
        // Orders.answered runs first, and then the count is polled until it equals n.
        Orders.answered();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows() == n;
            }
        });
    }

    private void check(int radioId) {
        home.findViewById(radioId).performClick();
    }

    @Test
    public void reservationAndDishListsFollowTheirStatusAndPaymentFilters() throws Exception {
        // The order tab opens on the reservation list, which should hold two unconfirmed
        // reservations and show the counters for unconfirmed (2) and under review (1).
        home.findViewById(R.id.ll_order).performClick();
        waitRows(2);
        assertTrue(Orders.showing(home, "未确认(2)"));
        assertTrue(Orders.showing(home, "审核中(1)"));
        assertEquals("[用餐时间：2025-06-01 18:30, 姓名：李雷, 电话：13700000001, 已付保证金：50.00元]", row(1));
        assertTrue(row(2).contains("未付保证金"));
        // a row made again for an order without an icon keeps no badge of the order it showed
        ListView list = (ListView) home.findViewById(R.id.lv_goodslist);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_status).getVisibility());
        // The backing list is read by reflection from the wrapped adapter, because
        // HeaderViewListAdapter adds the extra rows. Index 1 there is position 2 on screen, so
        // clearing its icon and passing row 1's view as convertView checks that the badge is
        // hidden and not carried over.
        List<FoodOrder.DataEntity.ResultEntity> orders = ReflectionHelpers.getField(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), "data");
        orders.get(1).setIcon("");
        assertEquals(View.GONE, list.getAdapter().getView(2, first, list).findViewById(R.id.tv_status).getVisibility());

        home.findViewById(R.id.rl_pay).performClick();
        // The payment filter is picked from a dialog list; the entry at index 2 should leave a
        // single reservation, one with a paid deposit.
        Orders.tap((AdapterView<?>) Orders.dialog(null).findViewById(R.id.dbc_list), 2);
        waitRows(1);
        assertTrue(row(1).contains("已付保证金：50.00元"));
        check(R.id.tab_plan);
        waitRows(1);
        assertTrue(row(1).contains("刘洋"));

        // The unpaid selector brings in the dish orders, so both the count and a table number in
        // row 1 are polled; a count of 2 alone would not show which list is loaded.
        home.findViewById(R.id.ll_order_manager_sel_noPay).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows() == 2 && row(1).contains("桌位号：A3");
            }
        });
        check(R.id.tab_plan);
        waitRows(1);
        assertTrue(row(1).contains("黄蓉"));
    }

    /**
     * Opens the detail directly with an order id and an extendCode; the tests use dinnerorder for
     * reservations and dinnerdish for dish orders.
     */
    private FoodOrderDetailActivity detail(String orderId, String extendCode) {
        return TestSupport.launch(FoodOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FoodOrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("extendCode", extendCode));
    }

    @Test
    public void detailProcessesConfirmsAndCancelsAsTheHandlerAllows() throws Exception {
        home.findViewById(R.id.ll_order).performClick();
        waitRows(2);
        ListView list = (ListView) home.findViewById(R.id.lv_goodslist);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_all).performClick();
        final FoodOrderDetailActivity reservation = (FoodOrderDetailActivity) TestSupport.follow();
        Orders.shows(reservation, "预约主题：生日宴");
        assertTrue(Orders.showing(reservation, "人数: 4人"));
        assertTrue(Orders.showing(reservation, "李雷:13700000001"));

        // btn_sh puts the reservation under review and must hide itself. Only then is btn_yz
        // pressed, which confirms the reservation and hides the whole status bar.
        reservation.findViewById(R.id.btn_sh).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Orders.showing(reservation, "审核中") && reservation.findViewById(R.id.btn_sh).getVisibility() == View.GONE;
            }
        });
        reservation.findViewById(R.id.btn_yz).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Orders.showing(reservation, "已确认") && reservation.findViewById(R.id.ll_status).getVisibility() == View.GONE;
            }
        });
        // Reads the backend's stored order, so the confirmation is checked beyond what the screen
        // shows.
        assertEquals("confirm", Orders.order("102", "7001").get("status").getAsString());

        final FoodOrderDetailActivity other = detail("7002", "dinnerorder");
        Orders.shows(other, "未确认");
        other.findViewById(R.id.btn_wz).performClick();
        Orders.shows(other, "已取消");
        assertEquals("cancel", Orders.order("102", "7002").get("status").getAsString());

        final FoodOrderDetailActivity dishes = detail("7101", "dinnerdish");
        Orders.shows(dishes, "点菜桌号：A3");
        Orders.shows(dishes, "杨光:13700000005");
        // The dish order is confirmed with bt_sure, which must disappear once the stored status is
        // confirm.
        dishes.findViewById(R.id.bt_sure).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return dishes.findViewById(R.id.bt_sure).getVisibility() == View.GONE;
            }
        });
        assertEquals("confirm", Orders.order("102", "7101").get("status").getAsString());
    }

    @Test
    public void removingReservedDishesTakesThemOffTheOrder() throws Exception {
        // The reservation starts at 176.00. Removing the one checked dish should leave 80.00 and a
        // single dish in the stored goods.
        FoodOrderDetailActivity reservation = detail("7001", "dinnerorder");
        Orders.shows(reservation, "订单金额：176.00元");
        reservation.findViewById(R.id.btn_modifyCD).performClick();
        Activity menu = TestSupport.follow();
        assertTrue(menu instanceof CustomerYDAcitiviy);
        Orders.shows(menu, "清蒸鱼");
        // Pressing sure with nothing checked only shows a toast and leaves the order unchanged.
        menu.findViewById(R.id.bt_sure).performClick();
        TestSupport.waitToast("请先选择菜品");

        ListView items = (ListView) menu.findViewById(R.id.lv_goodslist);
        items.getAdapter().getView(1, null, items).findViewById(R.id.iv_check).performClick();
        menu.findViewById(R.id.bt_sure).performClick();
        // In this confirm dialog it is the negative button that goes ahead with the removal.
        Orders.tapInDialog(R.id.btn_standard_negative);
        TestSupport.waitToast("操作成功");
        assertTrue(menu.isFinishing());
        assertEquals("80.00", Orders.order("102", "7001").get("orderamount").getAsString());
        assertEquals(1, Orders.order("102", "7001").getAsJsonArray("goods").size());

        // Pausing and resuming the reservation makes it reload, which is how the new amount
        // reaches its screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reservation);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(reservation);
        Orders.shows(reservation, "订单金额：80.00元");

        // a menu still open once the reservation is confirmed is refused with the server's reason
        reservation.findViewById(R.id.btn_modifyCD).performClick();
        menu = TestSupport.follow();
        Orders.shows(menu, "清蒸鱼");
        // Confirming the reservation while the menu is still open changes its status under the
        // menu. The removal that follows is refused, and the goods count stays at 1.
        reservation.findViewById(R.id.btn_yz).performClick();
        TestSupport.waitToast("操作成功");
        items = (ListView) menu.findViewById(R.id.lv_goodslist);
        items.getAdapter().getView(1, null, items).findViewById(R.id.iv_check).performClick();
        menu.findViewById(R.id.bt_sure).performClick();
        Orders.tapInDialog(R.id.btn_standard_negative);
        TestSupport.waitToast("订单当前状态不能进行此操作");
        assertEquals(1, Orders.order("102", "7001").getAsJsonArray("goods").size());
    }
}
