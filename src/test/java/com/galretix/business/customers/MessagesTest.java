/*
 * Logs in, opens home's messages tab and checks the message list against the backend's messages
 * array. A tap on the first row opens the marketing list screen and marks that message read. A
 * long press with a confirm on the second row sets its status to 0 and drops the row. A manual
 * refresh must still show the single remaining row. A refresh whose answer arrives after the tab's
 * fragment is removed must pass without error.
 */
package com.galretix.business.customers;

import android.support.v4.app.Fragment;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.marketing.MyActivity;
import com.galretix.business.fragment.MessageFragment;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;

/** Home's messages tab: the shop's messages, a tap marks one read and opens what it names, a long press clears one. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void tapMarksReadAndOpensItsScreenLongPressClears() throws Exception {
        HomeActivity home = (HomeActivity) TestSupport.login(PHONE, PASSWORD);
        home.findViewById(R.id.ll_message).performClick();
        // Idling the main looper runs the tab switch, so the list is attached before the wait
        // starts.
        ShadowLooper.idleMainLooper();
        final XListView list = (XListView) home.findViewById(R.id.news_lv);
        Screens.waitRows(list, "活动审核通过", "系统通知");

        // Positions 1 and 2 are the two message rows; the backend checks below show they map to
        // messages 0 and 1.
        list.performItemClick(null, 1, 0);
        assertEquals(MyActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Screens.waitRows(list, "活动审核通过");
        final JsonArray messages = Backend.db.getAsJsonArray("messages");
        // The backend updates can land after the list has changed, so the store is waited on
        // rather than read once.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return messages.get(0).getAsJsonObject().get("isRead").getAsInt() == 1
                        && messages.get(1).getAsJsonObject().get("status").getAsInt() == 0;
            }
        });

        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                ((MessageFragment) f).onRefresh();
            }
        }
        Screens.waitRows(list, "活动审核通过");

        // an answer that comes once the tab's views are gone leaves them alone
        MessageFragment tab = ReflectionHelpers.getField(home, "messageFragment");
        tab.onRefresh();
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        TestSupport.requestsEnded();
        ShadowLooper.idleMainLooper();
    }
}
