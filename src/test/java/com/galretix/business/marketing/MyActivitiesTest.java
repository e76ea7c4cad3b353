/*
 * Stores two shop activities, at statuses 0 and 5, opens My activities through the catalogue's
 * bottom bar and checks the label and the started screen of each row. It then opens the messages
 * screen from My activities' right icon. Rows are read by adapter position, which is one past the
 * row index because of the header row. Started screens are checked only through their intents,
 * without launching them.
 */
package com.galretix.business.marketing;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.ActiveListActivity;
import com.galretix.business.activity.marketing.AmendActiveActivity;
import com.galretix.business.activity.marketing.ApplyActivity;
import com.galretix.business.activity.marketing.MyActivity;
import com.galretix.business.activity.marketing.MyNewsActvity;
import com.galretix.business.activity.marketing.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's activities by status, the activity messages. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void myActivitiesShowEachStatusAndOpenItsScreen() throws Exception {
        TestSupport.homeWithEdition();
        // saved has status 0 and submitted has status 5; both ids are compared with the extras of
        // the screens the rows start.
        String saved = Marketing.shopActivity(0), submitted = Marketing.shopActivity(5);
        Activity list = TestSupport.launch(ActiveListActivity.class, new Intent());
        list.findViewById(R.id.active_list_bottom).performClick();
        Activity mine = TestSupport.follow();
        assertTrue(mine instanceof MyActivity);
        AdapterView<?> lv = Marketing.rows(mine, R.id.al_lv, 2);
        // Position 1 is row 0 and position 2 is row 1; the first shows 筹备中 and the second 申请中.
        assertTrue(TestSupport.texts(lv.getAdapter().getView(1, null, lv)).contains("筹备中"));
        assertTrue(TestSupport.texts(lv.getAdapter().getView(2, null, lv)).contains("申请中"));
        // Row 0 starts the amend screen with the status-5 id as data; row 1 starts the apply
        // screen with the status-0 id as actId.
        Marketing.tapRow(lv, 0);
        Intent amend = TestSupport.nextStarted();
        assertEquals(AmendActiveActivity.class.getName(), amend.getComponent().getClassName());
        assertEquals(submitted, amend.getStringExtra("data"));
        Marketing.tapRow(lv, 1);
        Intent apply = TestSupport.nextStarted();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(saved, apply.getStringExtra("actId"));
    }

    @Test
    public void activityMessagesListAndOpenThePublishedActivitysPage() throws Exception {
        TestSupport.homeWithEdition();
        Activity mine = TestSupport.launch(MyActivity.class, new Intent());
        mine.findViewById(R.id.iv_right).performClick();
        Activity news = TestSupport.follow();
        assertTrue(news instanceof MyNewsActvity);
        // The messages list is awaited with one row, which sits at adapter position 1.
        AdapterView<?> lv = Marketing.rows(news, R.id.news_lv, 1);
        List<String> row = TestSupport.texts(lv.getAdapter().getView(1, null, lv));
        assertTrue(row.contains("最美店员评选") && row.contains("活动已上线，欢迎报名"));
        // The click goes to the row's inner view rather than through the list, and it starts the
        // preview page for activity 502 of shop 101.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.my_news_view).performClick();
        Intent page = TestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("activity-preview.html?actId=502&actSourceid=101"));
    }
}
