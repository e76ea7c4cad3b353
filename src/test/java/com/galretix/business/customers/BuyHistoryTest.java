/*
 * Checks the bill-payment record screen opened from the home grid. The first page holds ten rows
 * with the newest payment first. A pull-up adds one more row, and a search key narrows the list to
 * one customer. The second test checks that a next page failing on a stale token is asked for
 * again on the next pull-up.
 */
package com.galretix.business.customers;

import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.BuyHistoryActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** 买单记录: the customers' bill payments, newest first, the next page, and search. */
@RunWith(RobolectricTestRunner.class)
public class BuyHistoryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void paymentsPageAndSearch() throws Exception {
        BuyHistoryActivity screen = (BuyHistoryActivity) TestSupport.gridItem(TestSupport.homeWithEdition(), 2);
        XListView list = (XListView) screen.findViewById(R.id.lv_buy_history);
        // The time is formatted from a fixed millisecond value in the default time zone, so the
        // check holds whatever zone the tests run in.
        String paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1701000000000L));
        assertEquals(Arrays.asList("赵敏", "¥80.00", "13700000003", paid), Screens.waitRows(list, 10).get(0));

        Screens.loadMore(list);
        // Eleven rows after one pull-up means the second page brought a single row.
        Screens.waitRows(list, 11);

        ((TextView) screen.findViewById(R.id.et_buy_history_searchKey)).setText("赵");
        Screens.waitRows(list, "赵敏");
    }

    /** A next page that failed (the login had gone stale) is the one the next pull-up asks for. */
    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        BuyHistoryActivity screen = (BuyHistoryActivity) TestSupport.gridItem(TestSupport.homeWithEdition(), 2);
        XListView list = (XListView) screen.findViewById(R.id.lv_buy_history);
        Screens.waitRows(list, 10);
        String token = Constants.TOKEN;
        // Constants.TOKEN is static state; swapping it makes the next request fail as a stale
        // login, and it is restored before the retry.
        Constants.TOKEN = "stale";
        Screens.loadMore(list);
        TestSupport.waitToast("登录已失效，请重新登录");
        Constants.TOKEN = token;
        Screens.loadMore(list);
        // Reaching 11 rows on the retry shows the failed page was not counted as loaded.
        Screens.waitRows(list, 11);
    }
}
