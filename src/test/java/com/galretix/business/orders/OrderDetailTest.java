/*
 * Checks the shop order detail against the stored orders of shop 101. The first test goes from
 * Home's order tab to an order, ships it through the dialog, and returns to Home to see the list
 * drop it. The second opens orders 5007 and 5008 directly to change the price, close an order and
 * confirm a return. After each action the stored order is read back with Orders.order, and the
 * screen is polled for the new status text.
 */
package com.galretix.business.orders;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.OrderDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail's buttons come from the order's handler; ship, change price, close and return change the stored order and the screen reloads it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void shippingWithACarrierAndTrackingNumberSendsTheOrderAndTheListDropsIt() throws Exception {
        final HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        home.findViewById(R.id.ll_order).performClick();
        // A one-element array lets the callable hand back the list it finds, since Java only
        // allows final locals to be captured.
        final ListView[] list = new ListView[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                list[0] = (ListView) home.findViewById(R.id.lv_order_manager);
                // The list is looked up on every poll because it only appears after the click; the
                // wait ends at 7 adapter entries.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 7;
            }
        });
        View row = list[0].getAdapter().getView(1, null, list[0]);
        // The tap goes to the first goods entry inside the order row, not to the row itself, and
        // it opens the detail.
        Orders.tap((AdapterView<?>) row.findViewById(R.id.lv_listitem_order_goods), 0);
        OrderDetailActivity detail = (OrderDetailActivity) TestSupport.follow();
        Orders.shows(detail, "买家已付款，等待发货");
        assertTrue(Orders.showing(detail, "人民路1号"));

        Orders.tapText(detail.getWindow().getDecorView(), "发货");
        Dialog ship = Orders.dialog(null);
        // Pressing ok without a tracking number only shows a toast and leaves the dialog open for
        // input.
        ship.findViewById(R.id.btn_dialog_order_detail_ok).performClick();
        TestSupport.waitToast("请输入查询的物流单号");
        // the carriers come after the detail; each tap opens a popup of those loaded so far
        final View company = ship.findViewById(R.id.ll_dialog_order_detail_sel_company);
        final AdapterView<?>[] carriers = new AdapterView<?>[1];
        // Each poll clicks again and opens a new popup, so the wait ends only once all 3 carriers
        // have loaded.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                company.performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                carriers[0] = (AdapterView<?>) popup.getContentView().findViewById(R.id.lv_popup_category_sel);
                return carriers[0].getCount() == 3;
            }
        });
        // Carrier index 0 is the one stored with code SF, which is checked below together with the
        // tracking number.
        Orders.tap(carriers[0], 0);
        ((TextView) ship.findViewById(R.id.et_dialog_order_detail_logisticsCode)).setText("SF100200300");
        ship.findViewById(R.id.btn_dialog_order_detail_ok).performClick();

        Orders.shows(detail, "已发货，等待买家收货");
        assertTrue(Orders.showing(detail, "顺丰速运"));
        JsonObject order = Orders.order("101", "5001");
        assertEquals("SF", order.get("logisticsCode").getAsString());
        assertEquals("SF100200300", order.get("logisticsNo").getAsString());

        // back on the order tab, which reloads once Home is resumed
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming Home makes the order tab reload. The pending count must then reach
        // 5, and the shipped order's buyer must be gone.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "5".equals(((TextView) home.findViewById(R.id.tv_order_manager_sel_pending_num)).getText().toString())
                        && !Orders.showing(home, "王芳");
            }
        });
    }

    /**
     * Launches a detail by order id alone, skipping Home's list.
     */
    private OrderDetailActivity detail(String orderId) {
        return TestSupport.launch(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId));
    }

    @Test
    public void priceChangeCloseAndReturnChangeTheStoredOrder() throws Exception {
        Orders.home(TestSupport.PHONE, "A01");
        OrderDetailActivity unpaid = detail("5007");
        Orders.shows(unpaid, "¥80.00");
        ((TextView) unpaid.findViewById(R.id.et_order_detail_pay)).setText("¥75.50");
        unpaid.findViewById(R.id.btn_order_detail_modifyPrice).performClick();
        TestSupport.waitToast("操作成功");
        assertEquals("75.50", Orders.order("101", "5007").get("orderamount").getAsString());

        // Cancelling asks for confirmation first. After btn_sure the order shows as closed and the
        // cancel button can no longer be found.
        Orders.tapText(unpaid.getWindow().getDecorView(), "取消订单");
        Orders.tapInDialog(R.id.btn_sure);
        Orders.shows(unpaid, "交易关闭");
        assertEquals("cancel", Orders.order("101", "5007").get("status").getAsString());
        assertNull(Orders.find(unpaid.getWindow().getDecorView(), "取消订单"));

        OrderDetailActivity returned = detail("5008");
        Orders.shows(returned, "买家申请退货退款");
        // Confirming the return closes the order with no dialog, and the stored status becomes
        // cancel, the same as for a cancelled order.
        Orders.tapText(returned.getWindow().getDecorView(), "确认退货");
        Orders.shows(returned, "交易关闭");
        assertEquals("cancel", Orders.order("101", "5008").get("status").getAsString());
    }
}
