/*
 * Checks Home for the signed-in shop: its header, open edition and expiry, the grid's check on
 * review state and edition, and switching the current shop. Each test starts with fresh() and
 * opens Home for a phone number. What Home shows depends on that account and on earlier calls to
 * Orders.current and TestSupport.buyEdition. Started intents are read with nextStarted and
 * launched by hand when the next screen must be inspected.
 */
package com.galretix.business.orders;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.GroupOrderActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.ServerListActivity;
import com.galretix.business.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (header, edition, grid behind the check) and switching shops. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void homeShowsShopAndOpenEditionAndItsGridOpensThePromoOrders() throws Exception {
        HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        assertTrue(Orders.showing(home, "便民超市"));
        assertTrue(Orders.showing(home, "中山路88号"));
        // the stand-in opened the edition for 12 months from now
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 360L * 24 * 3600 * 1000));
        assertTrue(Orders.showing(home, "到期时间：" + end));
        ImageView icon = (ImageView) home.findViewById(R.id.img_shopping_edition);
        // Compares the resource id the drawable was created from, which tells the shopping edition
        // icon apart from the others.
        assertEquals(R.drawable.shopping_edition, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Orders.tapGrid(home, 8);
        // Only the started intent's class is checked; the promo order screen itself is not
        // launched here.
        assertEquals(GroupOrderActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkStopsAShopUnderReviewAndSendsAShopWithoutEditionToTheEditions() throws Exception {
        // This number's shop is under review, so the grid's check shows a toast and starts
        // nothing, which nextStarted returning null confirms.
        HomeActivity home = Orders.home("13800000003", null);
        Orders.shows(home, "审核中");
        Orders.tapGrid(home, 0);
        TestSupport.waitToast("店铺正在审核中，请耐心等待");
        assertNull(TestSupport.nextStarted());

        home = Orders.home(TestSupport.PHONE, null);
        Orders.shows(home, "便民超市");
        // With PHONE and no edition code, the same grid cell instead leads to the edition list,
        // where the shopping edition shows as not open.
        Orders.tapGrid(home, 0);
        TestSupport.waitToast("请先开通服务版本");
        Intent next = TestSupport.nextStarted();
        assertEquals(ServerListActivity.class.getName(), next.getComponent().getClassName());
        ServerListActivity list = TestSupport.launch(ServerListActivity.class, next);
        assertTrue(Orders.showing(list, "购物版"));
        assertTrue(Orders.showing(list, "未开通"));
    }

    @Test
    public void switchingShopsMakesTheOtherShopCurrentAndHomeAndTheOrderTabShowIt() throws Exception {
        // Buys an edition for shop 102 first and then makes 101 current again, so Home starts on
        // 101 while 102 already has an open edition to switch to.
        Orders.current("102");
        TestSupport.buyEdition(TestSupport.PHONE, TestSupport.PASSWORD, "A01");
        Orders.current("101");
        final HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "便民超市");
        home.findViewById(R.id.ll_order).performClick();
        Orders.shows(home, "待发货");
        home.findViewById(R.id.ll_first).performClick();
        home.findViewById(R.id.iv_tab_first_input).performClick();
        AdapterView<?> shops = (AdapterView<?>) Orders.dialog(null).findViewById(R.id.lv_stores);
        // Picks the second shop in the store dialog. Afterwards the saved login config and the
        // backend account must both name 102.
        Orders.tap(shops, 1);
        Orders.shows(home, "小厨饭店");
        assertEquals("102", Constants.loginConfig.getShopId());
        assertEquals("102", backend.Backend.accountOf(TestSupport.PHONE).get("shopId").getAsString());
        assertTrue(Orders.showing(home, "添加菜品"));
        // The order tab is opened again only after isOpen is true, and it must now show the
        // reservation counter instead of the shipping status.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.isOpen;
            }
        });
        home.findViewById(R.id.ll_order).performClick();
        Orders.shows(home, "未确认(2)");
    }
}
