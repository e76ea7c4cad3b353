/*
 * Drives the members tab of the client manager screen, reached from the home grid. It adds a
 * member through the add form and city dialog, opens a member's detail to dial, and edits from the
 * detail. Results are checked both on screen, through Screens.waitRows on the member list, and in
 * the backend's stored members array. memberListed seeds one member with a direct post before the
 * tab opens, so later tests start with one row. finished waits for a form to close before its
 * result is handed on.
 */
package com.galretix.business.customers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ClientManagerActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.MemberAddActivity;
import com.galretix.business.activity.MemberDetailActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.fragment.MemberFragment;
import com.galretix.business.util.DialogCity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The members page of 会员管理: add, the list, the detail (dial), edit from the detail. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void addedMemberIsListedWithItsSexAndRegion() throws Exception {
        // Grid item 3 of the home screen opens the client manager; clicking tv_member then picks
        // its members tab.
        ClientManagerActivity screen = (ClientManagerActivity) TestSupport.gridItem(TestSupport.homeWithEdition(), 3);
        screen.findViewById(R.id.tv_member).performClick();
        final View page = memberPage(screen);
        // With no members stored, the page shows its empty-state image. Waiting for it means the
        // first load has returned before the add starts.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.img_emply).getVisibility() == View.VISIBLE;
            }
        });

        screen.findViewById(R.id.rl_client_manager_add).performClick();
        final MemberAddActivity add = (MemberAddActivity) TestSupport.follow();
        ((TextView) add.findViewById(R.id.et_client_name)).setText("孙丽");
        ((TextView) add.findViewById(R.id.et_client_tel)).setText("13900000009");
        // rb_men is the choice stored as sex "1", as asserted below.
        add.findViewById(R.id.rb_men).performClick();
        // The city click sits inside the condition, so it is repeated on every check until a
        // DialogCity is the latest dialog.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                add.findViewById(R.id.tv_city).performClick();
                return ShadowDialog.getLatestDialog() instanceof DialogCity;
            }
        });
        // Confirming at once keeps the dialog's initial choice, which the region assertion below
        // expects.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComfirm).performClick();
        add.findViewById(R.id.btn_confirm).performClick();
        finished(add);

        // The first text of a row is the name label. Waiting for it shows the list reloaded after
        // the add form closed.
        Screens.waitRows((ListView) page.findViewById(R.id.lv_member), "姓名：孙丽");
        assertEquals(View.GONE, page.findViewById(R.id.img_emply).getVisibility());
        assertEquals("添加会员成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is the member just added, since the empty-state wait showed no members before.
        JsonObject member = Backend.db.getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("101", member.get("shopId").getAsString());
        assertEquals("1", member.get("sex").getAsString());
        // Province, city and district are joined so that one string checks all three fields.
        assertEquals("北京市北京市朝阳区", member.get("province").getAsString() + member.get("city").getAsString()
                + member.get("district").getAsString());
    }

    @Test
    public void detailDialsTheMemberAndAnEditKeepsWhatWasNotTouched() throws Exception {
        ListView list = memberListed();

        list.performItemClick(null, 1, 0);
        MemberDetailActivity detail = (MemberDetailActivity) TestSupport.follow();
        // Granting READ_PHONE_STATE and giving the telephony shadow a device id covers dialing
        // with the permission; the third test covers dialing without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        detail.findViewById(R.id.tv_tel).performClick();
        // btn_sure confirms the dial dialog. The next started intent must be ACTION_DIAL with the
        // member's number as a tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());

        // The detail's right title view opens the add form for editing. Only the name is changed
        // there, so the stored sex must come through untouched.
        detail.tv_right.performClick();
        MemberAddActivity edit = (MemberAddActivity) TestSupport.follow();
        ((TextView) edit.findViewById(R.id.et_client_name)).setText("孙丽丽");
        edit.findViewById(R.id.btn_confirm).performClick();
        finished(edit);
        // The edit's result code and intent are handed to the detail by hand, which lets the
        // detail redraw the new name and the kept sex.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("姓名：孙丽丽"));
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("性别：男"));
        JsonObject member = Backend.db.getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals("孙丽丽", member.get("userName").getAsString());
        assertEquals("1", member.get("sex").getAsString());
        // The member list under the detail must also show the new name.
        Screens.waitRows(list, "姓名：孙丽丽");
    }

    @Test
    public void detailDialsWithoutThePhoneStatePermission() throws Exception {
        ListView list = memberListed();
        list.performItemClick(null, 1, 0);
        MemberDetailActivity detail = (MemberDetailActivity) TestSupport.follow();
        // No permission is granted in this test, so the dial has to work even when the phone state
        // cannot be read.
        detail.findViewById(R.id.tv_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());
    }

    /** The member 孙丽 (13900000009) saved for the shop, shown on the members page. */
    private static ListView memberListed() throws Exception {
        HomeActivity home = TestSupport.homeWithEdition();
        // The member is saved straight through the save endpoint, with sex "1" and type 0, before
        // the tab opens, so the tab's first load already holds it.
        TestSupport.post("shop/saveShopMembers.json", "t", Constants.TOKEN, "json", "{\"shopId\":\"101\",\"mobile\":\"13900000009\","
                + "\"userName\":\"孙丽\",\"sex\":\"1\",\"type\":0,\"validStarttime\":\"1700000000000\",\"validEndtime\":\"1800000000000\"}");
        ClientManagerActivity screen = (ClientManagerActivity) TestSupport.gridItem(home, 3);
        screen.findViewById(R.id.tv_member).performClick();
        ListView list = (ListView) memberPage(screen).findViewById(R.id.lv_member);
        Screens.waitRows(list, "姓名：孙丽");
        return list;
    }

    /**
     * The members page is the view of the MemberFragment among the manager's fragments; other
     * fragments are skipped, and having none fails the test.
     */
    private static View memberPage(ClientManagerActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no member page");
    }

    /**
     * Used after a save click to wait until the form has called finish, before anything reads its
     * result or the list.
     */
    private static void finished(final Activity activity) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
