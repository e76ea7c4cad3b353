/*
 * Drives shop 101's decoration screen, reached through Home's grid with an edition bought, and
 * checks both what it shows and what the backend keeps. The cover tests add a cover through the
 * album sheet, delete one, drag one onto another and leave with back, reading the stored gallery
 * order through ids(). The opening tests post the contact phone and the business hours straight to
 * the backend and reopen the screen so it loads them. The open switch is refused until both exist.
 * Each test starts from a fresh backend in setUp.
 */
package com.galretix.business.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.constant.Constants;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Decoration overview and covers, opening the shop and the switch settings. */
@RunWith(RobolectricTestRunner.class)
public class ShopDecorateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void decorationShowsTheShopAndATappedCoverOpensTheViewer() throws Exception {
        Activity screen = ShopSteps.decorate();
        List<String> texts = TestSupport.texts(screen.getWindow().getDecorView());
        // Texts are gathered from the whole window, so labels in any section count. The list is
        // printed if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("便民超市", "中山路88号", "配送方式", "送货上门", "店铺公告", "开启", "到店自提", "未设置")));
        GridView covers = (GridView) screen.findViewById(R.id.gv_shop_decorate_cover);
        // The grid has three cells but the viewer receives only two covers. The third cell, at
        // position 2, is the add-picture tile the next test taps.
        assertEquals(3, covers.getCount());
        // Tapping the cover at position 1 opens the viewer at that same index.
        covers.performItemClick(covers.getChildAt(1), 1, 1);
        Intent viewer = TestSupport.nextStarted();
        assertEquals(ImageSeeActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) viewer.getSerializableExtra("data")).size());
        screen.findViewById(R.id.rl_shop_decorate_item_shopRelate).performClick();
        // The shop-relation row opens a web page whose url is built from Backend.ROOT.
        assertEquals(Backend.ROOT + "h5/www/views/relation.html", TestSupport.nextStarted().getStringExtra("url"));
    }

    @Test
    public void coversAddedDeletedAndReorderedAreKeptAndBackAsksToSaveTheOrder() throws Exception {
        Activity screen = ShopSteps.decorate();
        final GridView covers = (GridView) screen.findViewById(R.id.gv_shop_decorate_cover);
        // Position 2 is the add tile. The tap opens the picture sheet that albumPhoto answers.
        covers.performItemClick(covers.getChildAt(2), 2, 2);
        String photo = ShopSteps.albumPhoto(screen);
        // The screen started after the album pick is answered with tempFile set to the photo path.
        // The grid then grows to four cells.
        shadowOf(screen).receiveResult(TestSupport.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("tempFile", photo));
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return covers.getCount() == 4;
            }
        });
        // The new cover is third in stored order, and its generated id is kept for the later
        // checks.
        String added = ids().get(2);
        // settle runs layout, so getChildAt finds the cells as they now are.
        ShopSteps.settle();
        // Deleting the first cell leaves cover 12 followed by the new one.
        covers.getChildAt(0).findViewById(R.id.iv_gvitem_decorate_delete).performClick();
        ShopSteps.dialog(R.id.btn_sure);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return covers.getCount() == 3;
            }
        });
        assertEquals(Arrays.asList("12", added), ids());

        ShopSteps.settle();
        View first = covers.getChildAt(0), second = covers.getChildAt(1);
        // The long click starts dragging. The touch events then move cell 0 onto cell 1 at the
        // cells' centres.
        covers.getOnItemLongClickListener().onItemLongClick(covers, first, 0, 0);
        touch(covers, MotionEvent.ACTION_DOWN, first);
        touch(covers, MotionEvent.ACTION_MOVE, second);
        touch(covers, MotionEvent.ACTION_UP, second);
        // Back is pressed twice. Afterwards the screen must still be open, with the save-order
        // question in the latest dialog.
        pressBack(screen);
        pressBack(screen);
        assertFalse(screen.isFinishing());
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否保存图片排序"));
        // Confirming saves the order and finishes the screen, so the stored order becomes the new
        // cover then 12.
        ShopSteps.dialog(R.id.btn_sure);
        TestSupport.waitToast("保存成功");
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(added, "12"), ids());
    }

    @Test
    public void openingNeedsAPhoneAndHoursThenSwitchesTheShopAndASwitchSettingIsKept() throws Exception {
        Activity screen = ShopSteps.decorate();
        screen.findViewById(R.id.cb_open_shop).performClick();
        TestSupport.waitToast("开启营业前必须设置联系电话");
        // ST009 holds the contact phones. Posting it directly lets the next refusal be about the
        // hours.
        TestSupport.post("shop/setting/set.json", "t", Constants.TOKEN, "dicCode", "ST009", "content", "057188886666");
        // reopen launches a new screen so the posted setting is loaded. The old screen is not
        // reused.
        screen = ShopSteps.reopen(screen);
        screen.findViewById(R.id.cb_open_shop).performClick();
        TestSupport.waitToast("开启营业前必须设置营业时间");
        // A single 08:00-20:00 period on days 1 and 2 is enough for opening.
        TestSupport.post("shop/setting/saveBusinessHours.json", "t", Constants.TOKEN, "json", "{\"isHoliday\":\"0\",\"reason\":\"\",\"shopTimes\":[{\"id\":\"0\","
                + "\"businessStartTime\":\"08:00\",\"businessEndTime\":\"20:00\",\"weeklyDay\":\"1,2\",\"isAllDay\":\"0\",\"status\":\"1\"}]}");
        screen = ShopSteps.reopen(screen);
        screen.findViewById(R.id.cb_open_shop).performClick();
        TestSupport.waitToast("店铺已开启营业");
        screen = ShopSteps.reopen(screen);
        // After a reopen, the switch icon reflects the loaded shop state rather than the earlier
        // tap.
        assertEquals(R.drawable.ic_switch_comment_on, ShopSteps.icon(screen, R.id.cb_open_shop));

        ((ListView) screen.findViewById(R.id.lv_shop_comsettings)).getChildAt(6).findViewById(R.id.iv_listitem_settings_switch).performClick();
        // Row 6 of the settings list toggles ST011, whose content is stored as the string true.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "true".equals(Backend.find(ShopSteps.deco().getAsJsonArray("selfsettings"), "code", "ST011").get("content").getAsString());
            }
        });
    }

    @Test
    public void aShopOpenedHereClosesHereAfterItsHoursAreSwitchedOff() throws Exception {
        Activity screen = ShopSteps.decorate();
        TestSupport.post("shop/setting/set.json", "t", Constants.TOKEN, "dicCode", "ST009", "content", "057188886666");
        TestSupport.post("shop/setting/saveBusinessHours.json", "t", Constants.TOKEN, "json", "{\"isHoliday\":\"0\",\"reason\":\"\",\"shopTimes\":[{\"id\":\"0\","
                + "\"businessStartTime\":\"08:00\",\"businessEndTime\":\"20:00\",\"weeklyDay\":\"1,2\",\"isAllDay\":\"0\",\"status\":\"1\"}]}");
        screen = ShopSteps.reopen(screen);
        screen.findViewById(R.id.cb_open_shop).performClick();
        TestSupport.waitToast("店铺已开启营业");
        // The hours screen is opened from here so its result can be handed back with
        // ShopSteps.back.
        screen.findViewById(R.id.rl_open_shoptime).performClick();
        Activity hours = TestSupport.follow();
        // settle lays out the hours list before its first row is read.
        ShopSteps.settle();
        ((ListView) hours.findViewById(R.id.lv_shoptime)).getChildAt(0).findViewById(R.id.cb_shoptime).performClick();
        // The only period's checkbox was toggled before saving. Afterwards the decoration screen
        // shows the not-set label again.
        hours.findViewById(R.id.btn_add_shoptime).performClick();
        TestSupport.waitToast("保存成功");
        ShopSteps.back(screen, hours);
        ShopSteps.waitText(screen, "未设置");

        // closing needs no hours
        screen.findViewById(R.id.cb_open_shop).performClick();
        // The icon turns off at once, before the pause toast. The stored shopSwitch ends as 0.
        assertEquals(R.drawable.ic_switch_comment_off, ShopSteps.icon(screen, R.id.cb_open_shop));
        TestSupport.waitToast("店铺已暂停营业");
        assertEquals("0", ShopSteps.deco().get("shopSwitch").getAsString());
    }

    /** The stand-in's cover ids in their order. */
    private static List<String> ids() {
        // Reads gallerys in stored order, so list order is the order the backend keeps.
        List<String> ids = new ArrayList<String>();
        for (JsonElement cover : ShopSteps.deco().getAsJsonArray("gallerys")) {
            ids.add(cover.getAsJsonObject().get("galleryid").getAsString());
        }
        return ids;
    }

    private static void touch(View grid, int action, View cell) {
        // getLeft and getTop are relative to the grid, so the centre point is in the grid's own
        // coordinates. Event time 0 and meta state 0 suffice.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0));
    }

    private static void pressBack(Activity screen) {
        // A down followed by an up makes one full back press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
