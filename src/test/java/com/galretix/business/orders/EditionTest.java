/*
 * Drives one edition purchase end to end. Home's edition row opens the edition list, and that
 * list's row at position 1 opens the detail. The pay button is then pressed twice, once before and
 * once after Backend.paymentPaid is set. The first press must leave the detail open with an unpaid
 * toast. Only the second press finishes the detail and makes Home open, after which the list and
 * Home both show the bought edition.
 */
package com.galretix.business.orders;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.ServerDetailActivity;
import com.galretix.business.activity.ServerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** Buying an edition from Home's edition row; the billing stand-in answers unpaid until the test pays. */
@RunWith(RobolectricTestRunner.class)
public class EditionTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from what fresh() sets up, not from a
        // purchase made by an earlier test.
        TestSupport.fresh();
    }

    @Test
    public void editionOpensOnlyOncePaidAndThenShowsOpenEverywhere() throws Exception {
        final HomeActivity home = Orders.home(TestSupport.PHONE, null);
        Orders.shows(home, "便民超市");
        home.findViewById(R.id.rl_shopping_edition).performClick();
        final ServerListActivity list = (ServerListActivity) TestSupport.follow();
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.lv_server);
        rows.getAdapter().getView(1, null, rows).performClick();
        final ServerDetailActivity detail = (ServerDetailActivity) TestSupport.follow();
        assertTrue(Orders.showing(detail, "¥1200.00元 / 12个月"));
        assertTrue(Orders.showing(detail, "到期时间：未购买"));

        detail.findViewById(R.id.btn_server_detail_payCommit).performClick();
        TestSupport.waitToast("订单未支付");
        assertTrue(!detail.isFinishing());

        // Setting the flag between the two presses is what sends the same button down the paid
        // path; swapping the order would make the unpaid check meaningless.
        Backend.paymentPaid = true;
        detail.findViewById(R.id.btn_server_detail_payCommit).performClick();
        TestSupport.waitToast("支付成功，服务已开通");
        // Both conditions are checked in one callable because the detail finishing and Home's
        // isOpen turning true need not happen in the same step.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing() && home.isOpen;
            }
        });
        assertTrue(Orders.showing(list, "已开通"));
        Orders.shows(home, "购物版");
    }
}
