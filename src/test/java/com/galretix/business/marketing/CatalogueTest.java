/*
 * Checks the catalogue list opened from Home's grid and the page that one of its rows opens. It
 * then calls the page's BDAction bridge by reflection, as the page's script would. One test reads
 * adapter position 2, the second activity behind the header row, and taps it to load actId 502.
 * The other calls clientApply, nextApply, nextAmend and ActShopUserDetailRank in turn and reads
 * each started intent. It ends by handing a result back to a user-list page and checking that the
 * page reloads.
 */
package com.galretix.business.marketing;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.ActiveListActivity;
import com.galretix.business.activity.marketing.AmendActiveActivity;
import com.galretix.business.activity.marketing.ApplyActivity;
import com.galretix.business.activity.marketing.ClientApplyInfoActivity;
import com.galretix.business.activity.marketing.WebViewActivity;
import com.galretix.business.view.PrograssWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue of activities open for application, an activity's page and its BDAction bridge. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void catalogueListsThePlatformsActivitiesAndARowOpensItsPage() throws Exception {
        // Home's grid item 7 opens the catalogue, which is then awaited with two rows behind its
        // header.
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 7);
        assertTrue(list instanceof ActiveListActivity);
        AdapterView<?> lv = Marketing.rows(list, R.id.al_lv, 2);
        // Position 2 is row 1 behind the header row; it shows the activity's name and an apply
        // label.
        assertTrue(TestSupport.texts(lv.getAdapter().getView(2, null, lv)).contains("最美店员评选"));
        assertTrue(TestSupport.texts(lv.getAdapter().getView(2, null, lv)).contains("申请活动"));
        Marketing.tapRow(lv, 1);
        WebViewActivity page = (WebViewActivity) TestSupport.follow();
        WebView web = ((PrograssWebView) page.findViewById(R.id.poster_apply)).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("activity-applic.html?actId=502"));
    }

    @Test
    public void pageBridgeAppliesRefusesSignUpWithoutSourceAndReloadsAfterParticipantDetails() throws Exception {
        TestSupport.homeWithEdition();
        Object bridge = Marketing.bridge(Marketing.catalogueRow(0));
        // With 0 as the second argument, in place of the 101 that SignUpTest passes, the bridge
        // refuses with a toast.
        Marketing.call(bridge, "clientApply", "501", "0");
        assertEquals("你还没有权限去报名", Marketing.toast());
        Marketing.call(bridge, "nextApply", "501");
        Intent apply = TestSupport.nextStarted();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("501", apply.getStringExtra("actId"));
        // The started intent carries actId 501 and, in its data extra, the activity including its
        // theme.
        assertTrue(apply.getStringExtra("data").contains("同城满减周"));
        ReflectionHelpers.setField(bridge, "time", 0L); // the page's next call, more than 2 s later
        Marketing.call(bridge, "nextAmend", "http://api.shop.example:90/h5/www/views/activity-preview.html?actId=77", "77");
        Intent amend = TestSupport.nextStarted();
        assertEquals(AmendActiveActivity.class.getName(), amend.getComponent().getClassName());
        // nextAmend passes the 77 from its second argument as the data extra of the amend screen.
        assertEquals("77", amend.getStringExtra("data"));

        // the user list of the shop's ended activity (as MyActivity opens it): a participant's details
        Intent users = new Intent().putExtra("url", "http://api.shop.example:90/h5/www/views/activity-userlist.html?actId=9&actSourceid=101");
        WebViewActivity userList = TestSupport.launch(WebViewActivity.class, users);
        // The last argument is an Integer, so call() passes it as an int; status 7 is then
        // expected on the details intent.
        Marketing.call(Marketing.bridge(userList), "ActShopUserDetailRank", "9", "101", "701", 7);
        Intent details = Marketing.startedBy(userList);
        assertEquals(ClientApplyInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7, details.getIntExtra("actStatus", 0));
        // A RESULT_OK result from the details screen makes the page reload its web view once.
        shadowOf(userList).receiveResult(details, Activity.RESULT_OK, null);
        WebView web = ((PrograssWebView) userList.findViewById(R.id.poster_apply)).getWebView();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
