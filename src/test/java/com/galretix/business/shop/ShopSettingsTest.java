/*
 * Opens settings screens from the decoration screen's list by row position and edits them as a
 * user would. It checks the value kept in shop 101's decoration data and what the list shows once
 * the child's result is handed back with ShopSteps.back. Row 0 holds the contact phones (ST009),
 * row 3 a multi-choice setting (ST023) and row 4 the notices with their switch (ST007). Business
 * hours go through a list screen and an editor screen, each followed from the tap that starts it.
 * ShopSteps.settle runs between steps so list rows exist before getChildAt reads them.
 */
package com.galretix.business.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ShopNoticeActivity;
import com.galretix.business.view.wheel.views.WheelView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contact phones, multi-choice settings, notices, business hours: each kept by the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void contactPhonesAreKeptAndShownAgain() throws Exception {
        Activity screen = ShopSteps.decorate();
        Activity phones = row(screen, 0);
        // Saving with every field empty must be refused.
        phones.findViewById(R.id.bn_save).performClick();
        TestSupport.waitToast("联系电话不能为空");
        ((EditText) phones.findViewById(R.id.et_telehone2)).setText("075512345678");
        ((EditText) phones.findViewById(R.id.et_telehone4)).setText("18800001111");
        // Only the second and fourth fields are filled.
        phones.findViewById(R.id.bn_save).performClick();
        TestSupport.waitToast("设置成功");
        // The kept value joins the filled fields with a comma, in field order.
        assertEquals("075512345678,18800001111", ShopSteps.setting("ST009"));
        ShopSteps.back(screen, phones);
        ShopSteps.waitText(screen, "075512345678,18800001111");
        phones = row(screen, 0);
        // When the screen is opened again, the numbers move up to the first fields: the second
        // field now holds the mobile number.
        assertEquals("075512345678", ShopSteps.text(phones, R.id.et_telehone));
        assertEquals("18800001111", ShopSteps.text(phones, R.id.et_telehone2));
    }

    @Test
    public void multiChoiceSettingTogglesWithOneTapAndIsKept() throws Exception {
        Activity screen = ShopSteps.decorate();
        Activity choice = row(screen, 3);
        final ListView options = (ListView) choice.findViewById(R.id.lv_view);
        // The options load after the screen opens, so the test waits for all three rows.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return options.getChildCount() == 3;
            }
        });
        CheckBox wifi = (CheckBox) options.getChildAt(0).findViewById(R.id.cb_choose);
        // The first option starts checked. One tap unchecks it and another checks the second
        // option.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        options.getChildAt(1).findViewById(R.id.cb_choose).performClick();
        choice.findViewById(R.id.bn_save).performClick();
        TestSupport.waitToast("设置成功");
        // Only the second option remains checked, so the kept content is its label alone.
        assertEquals("停车位", ShopSteps.setting("ST023"));
        ShopSteps.back(screen, choice);
        ShopSteps.waitText(screen, "停车位");
    }

    @Test
    public void noticesAreListedSwitchedAndDeletedAndShownSoAgain() throws Exception {
        Activity screen = ShopSteps.decorate();
        Activity notices = row(screen, 4);
        ShopSteps.waitText(notices, "春节营业安排");
        // The switch is tapped off. The long click on row 1 then deletes that notice once the
        // dialog is confirmed.
        notices.findViewById(R.id.img_isopen_notice).performClick();
        ListView list = (ListView) notices.findViewById(R.id.lv_shop_notices);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShopSteps.dialog(R.id.btn_sure);
        // Both changes reach the backend asynchronously: one notice left and ST007 set to false.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShopSteps.deco().getAsJsonArray("notices").size() == 1 && "false".equals(ShopSteps.setting("ST007"));
            }
        });
        // A new notice screen is launched with the stored ST007 value passed as isOpen.
        notices = TestSupport.launch(ShopNoticeActivity.class, new Intent(screen, ShopNoticeActivity.class)
                .putExtra("dicCode", "ST007").putExtra("isOpen", ShopSteps.setting("ST007")));
        ShopSteps.waitText(notices, "满百包邮");
        // The deleted notice must be gone, and the switch must show the off icon.
        assertFalse(TestSupport.texts(notices.getWindow().getDecorView()).contains("春节营业安排"));
        assertEquals(R.drawable.ic_switch_comment_off, ShopSteps.icon(notices, R.id.img_isopen_notice));
    }

    @Test
    public void businessHoursAreSavedShownAgainAndDeleted() throws Exception {
        Activity screen = ShopSteps.decorate();
        // No hours are stored at the start.
        assertEquals("未设置", ShopSteps.text(screen, R.id.tv_set_shoptime));
        screen.findViewById(R.id.rl_open_shoptime).performClick();
        Activity hours = TestSupport.follow();
        hours.findViewById(R.id.tv_right).performClick();
        Activity editor = TestSupport.follow();
        int[] days = {R.id.cb_choose1, R.id.cb_choose2, R.id.cb_choose3, R.id.cb_choose4, R.id.cb_choose5, R.id.cb_choose6, R.id.cb_choose7};
        for (int day : days) {
            editor.findViewById(day).performClick();
        }
        // All seven day boxes have just been tapped, and the save is refused with the choose-week
        // toast, so none are selected.
        editor.findViewById(R.id.btn_save).performClick();
        TestSupport.waitToast("请选择营业周");
        // Tapping the first five again selects days 1 to 5.
        for (int i = 0; i < 5; i++) {
            editor.findViewById(days[i]).performClick();
        }
        editor.findViewById(R.id.cb_is_open).performClick();
        editor.findViewById(R.id.et_begin_time1).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_starthour)).setCurrentItem(7);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComfirm).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // The editor's result is handed to the hours screen, and settle lays out its new row.
        ShopSteps.back(hours, editor);
        ShopSteps.settle();
        ((ListView) hours.findViewById(R.id.lv_shoptime)).getChildAt(0).findViewById(R.id.img_input_business_hours).performClick();
        // The holiday switch and reason are saved with the period, giving isHoliday 1 and the
        // reason text.
        hours.findViewById(R.id.img_shop_holiday).performClick();
        ((EditText) hours.findViewById(R.id.et_reason)).setText("店内装修");
        hours.findViewById(R.id.btn_add_shoptime).performClick();
        TestSupport.waitToast("保存成功");
        JsonObject kept = ShopSteps.deco().getAsJsonObject("businessHours");
        JsonObject row = kept.getAsJsonArray("shopTimes").get(0).getAsJsonObject();
        // The joined values are the holiday flag, reason, start, end, days, all-day flag and
        // status.
        assertEquals("1 店内装修 08:00 21:00 1,2,3,4,5 1 1", kept.get("isHoliday").getAsString() + " " + kept.get("reason").getAsString()
                + " " + row.get("businessStartTime").getAsString() + " " + row.get("businessEndTime").getAsString()
                + " " + row.get("weeklyDay").getAsString() + " " + row.get("isAllDay").getAsString() + " " + row.get("status").getAsString());
        ShopSteps.back(screen, hours);
        // After the result, the decoration screen's hours label reads 已设置.
        ShopSteps.waitText(screen, "已设置");

        screen.findViewById(R.id.rl_open_shoptime).performClick();
        hours = TestSupport.follow();
        assertTrue(TestSupport.texts(hours.getWindow().getDecorView()).containsAll(Arrays.asList("第1个", "08:00-21:00", "店内装修")));
        hours.findViewById(R.id.tv_right).performClick();
        editor = TestSupport.follow();
        // Leaving the editor without saving must not add a row.
        editor.finish();
        ShopSteps.back(hours, editor);
        ListView rows = (ListView) hours.findViewById(R.id.lv_shoptime);
        assertEquals(1, rows.getAdapter().getCount());
        hours.findViewById(R.id.tv_right).performClick();
        editor = TestSupport.follow();
        // Saving the editor unchanged adds a second row to the list.
        editor.findViewById(R.id.btn_save).performClick();
        ShopSteps.back(hours, editor);
        ShopSteps.settle();
        // Deleting row 1, the unsaved one, brings the adapter count back to 1 at once, with no
        // toast awaited.
        rows.getChildAt(1).findViewById(R.id.tv_title).performClick();
        ShopSteps.dialog(R.id.btn_sure);
        assertEquals(1, rows.getAdapter().getCount());
        ShopSteps.settle();
        // Deleting the saved row is confirmed with a toast, and the stored shopTimes is then
        // empty.
        rows.getChildAt(0).findViewById(R.id.tv_title).performClick();
        ShopSteps.dialog(R.id.btn_sure);
        TestSupport.waitToast("删除成功");
        assertEquals(0, ShopSteps.deco().getAsJsonObject("businessHours").getAsJsonArray("shopTimes").size());
        // onBackPressed sets the result that back hands up, after which the label reads 未设置 again.
        hours.onBackPressed();
        ShopSteps.back(screen, hours);
        ShopSteps.waitText(screen, "未设置");
    }

    /** Taps the setting row at position and returns the screen it opens. */
    private static Activity row(Activity screen, int position) throws Exception {
        // settle lays out the settings list so the row at position exists. The item click is then
        // followed into the opened screen.
        ShopSteps.settle();
        ListView settings = (ListView) screen.findViewById(R.id.lv_shop_comsettings);
        settings.performItemClick(settings.getChildAt(position), position, position);
        return TestSupport.follow();
    }

    @Test
    public void hoursOfOneDayThatOverlapAreNotSaved() throws Exception {
        Activity screen = ShopSteps.decorate();
        screen.findViewById(R.id.rl_open_shoptime).performClick();
        Activity hours = TestSupport.follow();
        ListView rows = (ListView) hours.findViewById(R.id.lv_shoptime);
        // Two periods are added with the editor's defaults, and each is checked. Saving both at
        // once gives two periods on the same day, which overlap.
        for (int i = 0; i < 2; i++) {
            hours.findViewById(R.id.tv_right).performClick();
            Activity editor = TestSupport.follow();
            editor.findViewById(R.id.btn_save).performClick();
            ShopSteps.back(hours, editor);
            ShopSteps.settle();
            rows.getChildAt(i).findViewById(R.id.cb_shoptime).performClick();
        }
        hours.findViewById(R.id.btn_add_shoptime).performClick();
        TestSupport.waitToast("同一天的营业时间不能重合");
        // The refused save leaves no stored periods.
        assertEquals(0, ShopSteps.deco().getAsJsonObject("businessHours").getAsJsonArray("shopTimes").size());
    }
}
