/*
 * Runs the goods category screen end to end under Robolectric. The test reorders categories by
 * dragging a row, deletes one, adds a new one under a parent and picks it for a new goods item.
 * Each step acts on a view and then polls, through TestSupport.waitUntil or the GoodsSteps wait
 * helpers, until the rows, a toast or Backend.db match. The steps must run in this order because
 * later ones reuse the list and category screens opened earlier, and each expected row list
 * follows from the one before.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.goods.AddGoodsTest.type;
import static com.galretix.business.goods.GoodsSteps.waitColumn;
import static com.galretix.business.goods.GoodsSteps.waitNames;
import static org.junit.Assert.assertEquals;

/** Goods categories from the list: reorder by drag, delete, add under a parent, then pick one for a goods item. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /**
     * Builds an event at the row's centre in the list's own coordinates, because getTop is
     * relative to the list. For a row 400 wide and 50 high at top 100, the event lands at (200,
     * 125). An unlaid row gives (0, 0), which is why the drag below first waits for heights.
     */
    static MotionEvent touch(int action, View row) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
    }

    /**
     * Joins the catName of each stored category in array order, for example "未分类,日用,饮料,零食". This
     * lets the drag be checked against what was saved, not only against the adapter.
     */
    static String storedOrder() {
        StringBuilder out = new StringBuilder();
        JsonArray cats = Backend.db.getAsJsonObject("goodsCats").getAsJsonArray("101");
        for (int i = 0; i < cats.size(); i++) {
            // The i == 0 test keeps a comma off the front of the string.
            out.append(i == 0 ? "" : ",").append(cats.get(i).getAsJsonObject().get("catName").getAsString());
        }
        return out.toString();
    }

    @Test
    public void reorderDeleteAddAndPickForAGoodsItem() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        // The category button is used only after the goods list has loaded its three rows.
        waitNames((ListView) list.findViewById(R.id.lv_goodslist), "纯牛奶", "薯片", "矿泉水");
        list.findViewById(R.id.ll_goodslist_category).performClick();
        Activity cats = TestSupport.follow();
        final ListView rows = (ListView) cats.findViewById(android.R.id.list);
        // This is the category order from the starting state that TestSupport.fresh sets up before
        // each test.
        waitColumn(rows, R.id.text_id, "未分类", "饮料", "零食", "日用");

        // drag 日用 onto 饮料: it moves there and the rows between shift down
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The poll needs four children and a laid-out fourth row, so that the touch
                // coordinates taken from it are real.
                return rows.getChildCount() == 4 && rows.getChildAt(3).getHeight() > 0;
            }
        });
        rows.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, rows.getChildAt(3)));
        // Idling the main looper for a second lets the long-press delay pass after the down event,
        // which starts the drag. The move and up events then drop 日用 at 饮料's place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rows.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, rows.getChildAt(1)));
        rows.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, rows.getChildAt(1)));
        waitColumn(rows, R.id.text_id, "未分类", "日用", "饮料", "零食");
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The stored order is polled separately because the saved order can lag behind
                // what the rows show.
                return storedOrder().equals("未分类,日用,饮料,零食");
            }
        });

        // Row 0 is the first category. Its remove button only raises a toast and leaves the rows
        // unchanged.
        GoodsSteps.row(rows, 0).findViewById(R.id.click_remove).performClick();
        waitToast("首分类不能删除");
        // After the drag, row 3 is 零食. Confirming the dialog with btn_sure removes it.
        GoodsSteps.row(rows, 3).findViewById(R.id.click_remove).performClick();
        GoodsSteps.tapInDialog(R.id.btn_sure);
        waitColumn(rows, R.id.text_id, "未分类", "日用", "饮料");

        cats.findViewById(R.id.iv_right).performClick();
        Activity kind = TestSupport.follow();
        type(kind, R.id.add_kind_input, "冷饮");
        AdapterView<?> parents = (AdapterView<?>) kind.findViewById(R.id.gv);
        // The row is a freshly bound view of the first parent entry, not an on-screen child. Its
        // bt_left chooses that parent for 冷饮.
        parents.getAdapter().getView(0, null, parents).findViewById(R.id.bt_left).performClick();
        kind.findViewById(R.id.tv_right).performClick();
        GoodsSteps.waitFinished(kind);
        // The child's result is handed to the category screen explicitly, and only then does the
        // list show 冷饮.
        GoodsSteps.back(cats, kind);
        waitColumn(rows, R.id.text_id, "未分类", "日用", "饮料", "冷饮");
        cats.finish();

        // pick 冷饮 for a new goods item
        list.findViewById(R.id.ll_goodslist_add).performClick();
        // Dismissing the add dialog with btn_cancel leads on to the new goods screen, as in
        // GoodsSteps.newGoodsScreen.
        GoodsSteps.tapInDialog(R.id.btn_cancel);
        Activity add = TestSupport.follow();
        type(add, R.id.et_addgoods_groupName, "冰棍");
        add.findViewById(R.id.rl_addgoods_settings_category).performClick();
        Activity pick = TestSupport.follow();
        final ListView choices = (ListView) pick.findViewById(android.R.id.list);
        waitColumn(choices, R.id.text_id, "未分类", "日用", "饮料", "冷饮");
        // Position and id 3 are the fourth choice, 冷饮.
        choices.performItemClick(GoodsSteps.row(choices, 3), 3, 3);
        assertEquals("冷饮", ((android.widget.TextView) add.findViewById(R.id.tv_addgoods_settings_category)).getText().toString());
        add.findViewById(R.id.btn_addgoods_saveStore).performClick();
        waitToast("保存成功");
        // The id of the stored 冷饮 category must be the catId saved with 冰棍.
        String coldId = Backend.find(Backend.db.getAsJsonObject("goodsCats").getAsJsonArray("101"), "catName", "冷饮").get("id").getAsString();
        assertEquals(coldId, GoodsSteps.stored("冰棍").get("catId").getAsString());
    }
}
