/*
 * Exercises the application screen in three ways: a copy of catalogue activity 501 opened through
 * the page bridge, a launch without login, and an own application launched with an empty intent.
 * The details and notice screens are launched from the intents the apply screen started, and their
 * results are handed back by hand through handBack. placeAndApplicant fills in the map result and
 * the applicant fields, which both filled-in applications need. Each of these tests then waits for
 * the screen to finish and reads the first stored shop activity from the backend.
 */
package com.galretix.business.marketing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.ApplyActivity;
import com.galretix.business.model.DecorateCover;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for a catalogue activity with its details, notice, place and pictures. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void applicationWithDetailsNoticePlaceAndPicturesIsKept() throws Exception {
        TestSupport.homeWithEdition();
        // nextApply with 501 makes the page start the apply screen for catalogue activity 501,
        // whose theme is shown below.
        Marketing.call(Marketing.bridge(Marketing.catalogueRow(0)), "nextApply", "501");
        final ApplyActivity apply = (ApplyActivity) TestSupport.follow();
        Marketing.idle(apply);
        assertEquals("同城满减周", Marketing.text(apply, R.id.apply_theme));

        apply.findViewById(R.id.apply_info_edit).performClick();
        Intent request = Marketing.startedBy(apply);
        Activity info = Marketing.launch(request);
        Marketing.type(info, R.id.active_info, "满100减20，再送积分");
        info.findViewById(R.id.tv_right).performClick();
        // handBack passes the details screen's result code and intent to the apply screen; the
        // stored actIntroduction below shows that the text was kept.
        Marketing.handBack(apply, request, info);
        apply.findViewById(R.id.apply_rule_edit).performClick();
        request = Marketing.startedBy(apply);
        Activity notice = Marketing.launch(request);
        // The reminder switch is tapped before the text is typed; the saved actPrompt below
        // expects that text.
        notice.findViewById(R.id.iv_is_open).performClick();
        Marketing.type(notice, R.id.et_remind_content, "活动当天到店签到");
        notice.findViewById(R.id.tv_right).performClick();
        Marketing.handBack(apply, request, notice);
        placeAndApplicant(apply);

        apply.onSelectedMediaChanged(Marketing.picture("a.jpg"));
        Marketing.waitPictures(apply, R.id.add_pic_gv, 1);
        apply.onSelectedMediaChanged(Marketing.picture("b.jpg"));
        Marketing.waitPictures(apply, R.id.add_pic_gv, 2);
        // kept is the banner of b.jpg, the picture at index 1, read before a.jpg at index 0 is
        // deleted. The final assertion expects the stored url to equal it, so only b.jpg is saved.
        String kept = ((DecorateCover) Marketing.pictures(apply, R.id.add_pic_gv).getItems().get(1)).getBanner();
        Marketing.pictures(apply, R.id.add_pic_gv).getView(0, null, null).findViewById(R.id.item_ap_del).performClick();
        // On this screen deleting asks for confirmation; only after sure does the count drop from
        // 2/4 to 1/4.
        Marketing.sure();
        assertEquals("1/4", Marketing.text(apply, R.id.add_pic_num));

        apply.findViewById(R.id.apply_next).performClick();
        // Submitting is asynchronous, so the test polls until the screen finishes before it reads
        // the toast and the backend.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return apply.isFinishing();
            }
        });
        assertEquals("申请成功", Marketing.toast());
        JsonObject a = Backend.db.getAsJsonArray("shopActivities").get(0).getAsJsonObject();
        // The stored application has status 5 and pid 501, and it carries the details, the notice,
        // the place and one picture.
        assertEquals(5, a.get("actStatus").getAsInt());
        assertEquals("501", a.get("pid").getAsString());
        assertEquals("满100减20，再送积分", a.get("actIntroduction").getAsString());
        assertEquals("活动当天到店签到", a.get("actPrompt").getAsString());
        assertEquals("浙江杭州西湖区文三路1号", a.getAsJsonObject("shop").get("actShopAddress").getAsString());
        assertEquals(1, a.getAsJsonArray("imgs").size());
        assertEquals(kept, a.getAsJsonArray("imgs").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void withoutAStoredLoginTheScreenCloses() {
        // Without homeWithEdition no login step has run, and the screen closes itself at launch.
        assertTrue(TestSupport.launch(ApplyActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void anOwnApplicationStartsPrivateAndIsSavedWithoutAShopCount() throws Exception {
        TestSupport.homeWithEdition();
        // nextApply without an actId still opens a copy; on it the applicant radio is checked and
        // the shop count row is hidden.
        Marketing.call(Marketing.bridge(Marketing.catalogueRow(0)), "nextApply");
        ApplyActivity copy = (ApplyActivity) TestSupport.follow();
        assertTrue(((RadioButton) copy.findViewById(R.id.apply_user_btn)).isChecked());
        assertEquals(View.GONE, copy.findViewById(R.id.apply_count_lin).getVisibility());

        // Launched with an empty intent, the screen has no catalogue activity, so the theme, the
        // texts and the times are typed in.
        final ApplyActivity own = TestSupport.launch(ApplyActivity.class, new Intent());
        Marketing.type(own, R.id.apply_theme, "店庆抽奖");
        Marketing.type(own, R.id.apply_info_edit, "到店消费即可抽奖");
        Marketing.type(own, R.id.apply_rule_edit, "每人一次");
        Marketing.type(own, R.id.apply_start_time, "2030-05-02 09:00");
        Marketing.type(own, R.id.apply_end_time, "2030-05-20 21:00");
        placeAndApplicant(own);
        own.onSelectedMediaChanged(Marketing.picture("a.jpg"));
        Marketing.waitPictures(own, R.id.add_pic_gv, 1);
        own.findViewById(R.id.apply_save).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return own.isFinishing();
            }
        });
        JsonObject a = Backend.db.getAsJsonArray("shopActivities").get(0).getAsJsonObject();
        // One assertion checks both fields: actShared is 1 and signUpShopNum is 0.
        assertEquals("1 0", a.get("actShared").getAsString() + " " + a.get("signUpShopNum").getAsString());
    }

    /** Picks the place on the map screen and fills in the applicant, up to 50 people and the phone. */
    private static void placeAndApplicant(ApplyActivity apply) {
        // Tapping the address starts the map for a result; receiveResult then delivers place() as
        // the map would.
        apply.findViewById(R.id.apply_choose_address).performClick();
        shadowOf(apply).receiveResult(Marketing.startedBy(apply), Activity.RESULT_OK, Marketing.place());
        Marketing.type(apply, R.id.apply_people, "王店长");
        Marketing.type(apply, R.id.apply_people_num, "50");
        Marketing.type(apply, R.id.apply_phone, "13800000000");
    }
}
