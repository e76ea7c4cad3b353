/*
 * Tests the screens that edit a goods item's details: specs with per-value price and stock,
 * promotion settings with dates, a limit text and a discount mode, and description pictures that
 * are picked, dragged and deleted. Each test opens a goods screen through openChips or
 * GoodsSteps.newGoodsScreen and follows child screens with TestSupport.follow. Where a child's
 * result must reach its parent, GoodsSteps.back delivers it. The tests then assert both the parent
 * screen's fields and the stored goods JSON read through GoodsSteps.stored.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.goods.AddGoodsTest.type;
import static com.galretix.business.goods.GoodsSteps.stored;
import static com.galretix.business.goods.GoodsSteps.waitNames;
import static org.junit.Assert.assertEquals;

/** Specs, promotion and description of a goods item, from its screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** The list from Home's grid, then 薯片 (502) opened for editing once its detail is shown. */
    static Activity[] openChips() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        waitNames((ListView) list.findViewById(R.id.lv_goodslist), "纯牛奶", "薯片", "矿泉水");
        // Row 1 of the loaded list is 薯片.
        GoodsSteps.row((ListView) list.findViewById(R.id.lv_goodslist), 1).performClick();
        Activity edit = TestSupport.follow();
        // Waiting for the name field makes sure the goods' data has reached the edit screen before
        // any test uses it.
        waitText(edit, R.id.et_addgoods_groupName, "薯片");
        // The list screen is returned too, so tests can reopen the same goods from it.
        return new Activity[]{list, edit};
    }

    /**
     * Polls until the TextView's text equals text. Comparing from text's side keeps the call safe
     * while the view's text is still empty.
     */
    static void waitText(final Activity screen, final int id, final String text) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void specsAreSavedAndTheGoodsShowsTheirStockSumAndLowestPrice() throws Exception {
        Activity edit = openChips()[1];
        edit.findViewById(R.id.tv_addgoods_standard).performClick();
        Activity specs = TestSupport.follow();
        // The select row is clicked on every poll until the latest alert dialog lists four names.
        // A click made before the names are ready is therefore retried.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                specs.findViewById(R.id.rl_addstandard_select).performClick();
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 4;
            }
        });
        ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Entry 1 is picked, and the assertion below expects its text, 颜色, to fill the name field.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1); // 颜色, a name from the stand-in
        assertEquals("颜色", text(specs, R.id.et_addstandard_name));
        // Each typed value becomes a row when ok is tapped, giving 红 and then 蓝.
        for (String value : new String[]{"红", "蓝"}) {
            type(specs, R.id.et_addstandard_value, value);
            specs.findViewById(R.id.btn_addstandard_ok).performClick();
        }
        ListView rows = (ListView) specs.findViewById(R.id.lv_addstandard_list);
        assertEquals("[红, 蓝]", GoodsSteps.column(rows, R.id.tv_listitem_attr_str).toString());
        // Row 0 (红) gets price 12 and stock 3; row 1 (蓝) gets price 9.9 and stock 5. The values
        // are typed into the bound row views.
        String[][] priceStore = {{"12", "3"}, {"9.9", "5"}};
        for (int i = 0; i < 2; i++) {
            View row = GoodsSteps.row(rows, i);
            ((TextView) row.findViewById(R.id.et_listitem_attr_price)).setText(priceStore[i][0]);
            ((TextView) row.findViewById(R.id.et_listitem_attr_store)).setText(priceStore[i][1]);
        }
        specs.findViewById(R.id.tv_right).performClick();
        waitToast("保存成功");
        GoodsSteps.waitFinished(specs);
        // The goods screen sums the stock, 3 + 5 = 8, and takes the lowest price, min(12, 9.9) =
        // 9.9.
        waitText(edit, R.id.et_addgoods_store, "8");
        assertEquals("9.9", text(edit, R.id.et_addgoods_shopPrice));
        JsonArray attrs = stored("薯片").getAsJsonArray("attrs");
        // In the first stored attr, name holds the value (红) and values holds the spec name (颜色),
        // alongside its price and stock.
        assertEquals("红 12 3 颜色", attrs.get(0).getAsJsonObject().get("name").getAsString() + " " + attrs.get(0).getAsJsonObject().get("price").getAsString()
                + " " + attrs.get(0).getAsJsonObject().get("store").getAsString() + " " + attrs.get(0).getAsJsonObject().get("values").getAsString());
    }

    /** Taps a date row of the promotion screen and confirms the picker (its wheels start at now). */
    static void pickNow(Activity screen, int row) throws Exception {
        // No wheel is moved, so the picker's starting values are confirmed.
        screen.findViewById(row).performClick();
        GoodsSteps.tapInDialog(R.id.btn_myinfo_sure);
    }

    @Test
    public void promotionIsSavedAndShownWhenTheGoodsIsOpenedAgain() throws Exception {
        Activity[] screens = openChips();
        screens[1].findViewById(R.id.rl_addgoods_settings_group).performClick();
        Activity promo = TestSupport.follow();
        // Saving before any date is set fails on the show start time.
        promo.findViewById(R.id.tv_right).performClick();
        waitToast("请选择展示开始时间");
        // All five date rows are confirmed before saving.
        for (int row : new int[]{R.id.rl_group_settings_show_starttime, R.id.rl_group_settings_buy_starttime, R.id.rl_group_settings_buy_endtime,
                R.id.rl_group_settings_select_starttime, R.id.rl_group_settings_select_endtime}) {
            pickNow(promo, row);
        }
        // The offer is 1.5 with stock 5, a minimum of 1 and a maximum of 2 per purchase.
        type(promo, R.id.et_group_settings_youhui, "1.5");
        type(promo, R.id.et_group_settings_store, "5");
        type(promo, R.id.et_group_settings_minnum, "1");
        type(promo, R.id.et_group_settings_maxnum, "2");
        promo.findViewById(R.id.ll_limit).performClick();
        Activity limit = TestSupport.follow();
        type(limit, R.id.et_input_desc, "每人限购两件");
        limit.findViewById(R.id.tv_right).performClick();
        // The limit text reaches the promotion screen only through the delivered result.
        GoodsSteps.back(promo, limit);
        assertEquals("每人限购两件", text(promo, R.id.tv_limit));
        promo.findViewById(R.id.tv_right).performClick();
        GoodsSteps.waitFinished(promo);
        // After the promotion screen finishes, the goods screen marks it 已设置. The stored activity
        // then carries each typed value in its own field.
        assertEquals("已设置", text(screens[1], R.id.tv_addgoods_settings_group));
        JsonObject stored = stored("薯片").getAsJsonObject("activity");
        assertEquals("1.5 5 1 2 每人限购两件", stored.get("price").getAsString() + " " + stored.get("store").getAsString() + " "
                + stored.get("buyMinimum").getAsString() + " " + stored.get("buyLimit").getAsString() + " " + stored.get("usrLimit").getAsString());

        // A new goods screen is opened from the list for the same row, so the values shown must
        // come from stored data.
        GoodsSteps.row((ListView) screens[0].findViewById(R.id.lv_goodslist), 1).performClick();
        Activity again = TestSupport.follow();
        waitText(again, R.id.tv_addgoods_settings_group, "已设置");
        again.findViewById(R.id.rl_addgoods_settings_group).performClick();
        Activity shown = TestSupport.follow();
        assertEquals("1.5 5 1 2 每人限购两件", text(shown, R.id.et_group_settings_youhui) + " " + text(shown, R.id.et_group_settings_store) + " "
                + text(shown, R.id.et_group_settings_minnum) + " " + text(shown, R.id.et_group_settings_maxnum) + " " + text(shown, R.id.tv_limit));
        // The end time is compared with the first screen rather than with a fixed value, because
        // it comes from the picker's starting time.
        assertEquals(text(promo, R.id.tv_group_settings_endtime), text(shown, R.id.tv_group_settings_endtime));
    }

    @Test
    public void aDiscountRateIsShownAsTypedWhenThePromotionIsOpenedAgain() throws Exception {
        Activity[] screens = openChips();
        screens[1].findViewById(R.id.rl_addgoods_settings_group).performClick();
        Activity promo = TestSupport.follow();
        for (int row : new int[]{R.id.rl_group_settings_show_starttime, R.id.rl_group_settings_buy_starttime, R.id.rl_group_settings_buy_endtime,
                R.id.rl_group_settings_select_starttime, R.id.rl_group_settings_select_endtime}) {
            pickNow(promo, row);
        }
        // bt_zk switches to discount-rate mode. The typed 6.8 must come back unchanged when the
        // promotion is reopened.
        promo.findViewById(R.id.bt_zk).performClick();
        type(promo, R.id.et_group_settings_youhui, "6.8");
        type(promo, R.id.et_group_settings_store, "5");
        type(promo, R.id.et_group_settings_minnum, "1");
        promo.findViewById(R.id.tv_right).performClick();
        GoodsSteps.waitFinished(promo);

        GoodsSteps.row((ListView) screens[0].findViewById(R.id.lv_goodslist), 1).performClick();
        Activity again = TestSupport.follow();
        waitText(again, R.id.tv_addgoods_settings_group, "已设置");
        again.findViewById(R.id.rl_addgoods_settings_group).performClick();
        assertEquals("6.8", text(TestSupport.follow(), R.id.et_group_settings_youhui));
    }

    static int pictures(GridView grid) {
        // Counts the adapter's items rather than the on-screen children, so it is correct before
        // layout.
        return ((BaseDynamicGridAdapter) grid.getAdapter()).getItems().size();
    }

    static MotionEvent touch(int action, View cell) {
        // Unlike list rows, grid cells are offset sideways as well, so getLeft is added. A cell at
        // left 120 and width 100 gives x = 170.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void descriptionPicturesAreUploadedReorderedDeletedAndSavedWithTheGoods() throws Exception {
        Activity add = GoodsSteps.newGoodsScreen();
        type(add, R.id.et_addgoods_groupName, "礼盒");
        add.findViewById(R.id.add_goods_detail).performClick();
        Activity desc = TestSupport.follow();
        type(desc, R.id.goods_describe_input, "精选礼盒");
        final GridView grid = (GridView) desc.findViewById(R.id.goods_describe_gv);
        // Tapping the first cell's picture opens the picker sheet, which pickPictures then answers
        // with three files.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_ap_pic).performClick();
        GoodsSteps.pickPictures(desc, GoodsSteps.pictureFile("a.jpg"), GoodsSteps.pictureFile("b.jpg"), GoodsSteps.pictureFile("c.jpg"));
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The drag needs three adapter items and a laid-out third child, since the touch
                // coordinates come from it.
                return pictures(grid) == 3 && grid.getChildCount() >= 3 && grid.getChildAt(2).getWidth() > 0;
            }
        });
        // The picture URLs are captured in order before the drag, for the final check.
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            urls[i] = ((com.galretix.business.model.DecorateCover) grid.getAdapter().getItem(i)).getBanner();
        }
        // drag the first picture onto the third: a long press, then a move and a release
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, grid.getChildAt(0)));
        // Waiting one second on the main looper passes the long-press delay, so the move that
        // follows drags the picture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, grid.getChildAt(2)));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, grid.getChildAt(2)));
        desc.onBackPressed(); // leaves drag mode
        // With first-item deletion both here and on the goods screen, the order goes [0,1,2], then
        // [1,2,0] after the drag, then [2,0] here.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_ap_del).performClick();
        GoodsSteps.tapInDialog(R.id.btn_sure);
        desc.findViewById(R.id.iv_left).performClick();
        GoodsSteps.waitFinished(desc);
        // The pictures left after the edits reach the goods screen only through the delivered
        // result.
        GoodsSteps.back(add, desc);

        // back on the goods screen its picture grid shows them; one deleted there is not saved
        GridView shown = (GridView) add.findViewById(R.id.gv_addgoods_picture);
        assertEquals(2, pictures(shown));
        // The deletion is confirmed with the alert's positive button, and idling the looper lets
        // the grid update.
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.iv_gvitem_decorate_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pictures(shown));
        add.findViewById(R.id.btn_addgoods_saveStore).performClick();
        waitToast("保存成功");
        JsonObject saved = stored("礼盒");
        assertEquals("精选礼盒", saved.get("desc").getAsString());
        // After [2,0] loses its first item on the goods screen, only urls[0] is left to be saved.
        assertEquals("[" + urls[0] + "]", urls(saved.getAsJsonArray("details")));
    }

    static String urls(JsonArray pictures) {
        // Formats the imgUrl values as List.toString does, for example "[u1, u2]", so they compare
        // against the built string.
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < pictures.size(); i++) {
            out.append(i == 0 ? "" : ", ").append(pictures.get(i).getAsJsonObject().get("imgUrl").getAsString());
        }
        return out.append("]").toString();
    }
}
