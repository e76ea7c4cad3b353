/*
 * Runs batch operations from the goods list against the test backend: list, unlist and delete,
 * plus the refusal to delete listed goods. After each operation it waits for the success toast and
 * a new adapter before checking names and the stored records. Other tests cover select-all after a
 * failed first load, and adding the head store's goods to this branch with a stock entered in a
 * dialog.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.adapter.GoodsListAdapter;
import com.galretix.business.constant.Constants;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.goods.GoodsSteps.row;
import static com.galretix.business.goods.GoodsSteps.stored;
import static com.galretix.business.goods.GoodsSteps.waitNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Batch list, unlist and delete from the goods list; the head store's goods added to this branch. */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    static void select(ListView rows, int i) {
        // Tapping the select icon toggles that row's selection.
        row(rows, i).findViewById(R.id.iv_listitem_goodslist_select).performClick();
    }

    /** Waits for the operation's toast and the list reloaded (a new adapter) with these names. */
    static void reloaded(final ListView rows, final ListAdapter before, String... names) throws Exception {
        waitToast("操作成功");
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A different adapter instance shows the list was reloaded, not just redrawn.
                return GoodsSteps.rows(rows) != before;
            }
        });
        waitNames(rows, names);
    }

    @Test
    public void listUnlistAndDeleteSelectedGoods() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        ListView goods = (ListView) list.findViewById(R.id.lv_goodslist);
        waitNames(goods, "纯牛奶", "薯片", "矿泉水");
        list.findViewById(R.id.ll_goodslist_batch).performClick();
        Activity batch = TestSupport.follow();
        ListView rows = (ListView) batch.findViewById(R.id.lv_batch_manager_goodsList);
        waitNames(rows, "纯牛奶", "薯片", "矿泉水");

        // Rows 0 and 1 are selected; deleting them is refused because a listed item is among them.
        select(rows, 0);
        select(rows, 1);
        batch.findViewById(R.id.btn_batch_manager_delete).performClick();
        waitToast("已上架商品不允许删除");
        // Toggles row 0 off, leaving only row 1 ("薯片") selected for the listing.
        select(rows, 0);
        ListAdapter before = GoodsSteps.rows(rows);
        batch.findViewById(R.id.btn_batch_manager_saleUp).performClick();
        reloaded(rows, before, "纯牛奶", "薯片", "矿泉水");
        assertEquals("true", stored("薯片").get("isOnSale").getAsString());

        // After a reload nothing stays selected, so row 2 is selected again before each operation.
        select(rows, 2);
        before = GoodsSteps.rows(rows);
        batch.findViewById(R.id.btn_batch_manager_saleDown).performClick();
        reloaded(rows, before, "纯牛奶", "薯片", "矿泉水");
        select(rows, 2);
        before = GoodsSteps.rows(rows);
        batch.findViewById(R.id.btn_batch_manager_delete).performClick();
        GoodsSteps.tapInDialog(R.id.btn_sure);
        reloaded(rows, before, "纯牛奶", "薯片");
        // The deleted goods is gone from the backend.
        assertNull(stored("矿泉水"));

        batch.onBackPressed();
        // The goods list behind the batch screen shows the deletion after returning.
        GoodsSteps.back(list, batch);
        waitNames(goods, "纯牛奶", "薯片");
    }

    @Test
    public void selectAllWithoutAListDoesNothingAndOnceTheListComesSelectsEveryRow() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        waitNames((ListView) list.findViewById(R.id.lv_goodslist), "纯牛奶", "薯片", "矿泉水");
        String token = Constants.TOKEN;
        // A stale token makes the batch screen's first load fail with the login toast, leaving it
        // with no rows.
        Constants.TOKEN = "stale";
        list.findViewById(R.id.ll_goodslist_batch).performClick();
        Activity batch = TestSupport.follow();
        waitToast("登录已失效，请重新登录");
        // Restores the token so the later refresh succeeds; select-all pressed now has no rows to
        // act on.
        Constants.TOKEN = token;
        batch.findViewById(R.id.iv_batch_manager_selectAll).performClick();

        XListView rows = (XListView) batch.findViewById(R.id.lv_batch_manager_goodsList);
        ((XListView.IXListViewListener) ReflectionHelpers.getField(rows, "listener")).onRefresh();
        waitNames(rows, "纯牛奶", "薯片", "矿泉水");
        batch.findViewById(R.id.iv_batch_manager_selectAll).performClick();
        // With the rows loaded, select-all marks all three.
        assertEquals(3, ((GoodsListAdapter) GoodsSteps.rows(rows)).getGoodsSelCount());
    }

    @Test
    public void headStoreGoodsAreAddedWithAStock() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        waitNames((ListView) list.findViewById(R.id.lv_goodslist), "纯牛奶", "薯片", "矿泉水");
        list.findViewById(R.id.ll_goodslist_add).performClick();
        GoodsSteps.tapInDialog(R.id.btn_sure); // 总店商品
        Activity head = TestSupport.follow();
        ListView rows = (ListView) head.findViewById(R.id.lv_batch_manager_goodsList);
        waitNames(rows, "总店酸奶", "总店面包");

        // Row 1 is "总店面包".
        select(rows, 1);
        head.findViewById(R.id.btn_batch_manager_saleUp).performClick();
        // The first confirmation, with nothing entered, is refused with this toast.
        GoodsSteps.tapInDialog(R.id.btn_standard_negative);
        waitToast("请输入价格和库存量");
        // The stock field belongs to the dialog that is still showing.
        TextView store = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_standard_store);
        store.setText("15");
        GoodsSteps.tapInDialog(R.id.btn_standard_negative);
        waitToast("操作成功");
        // Only the stock was typed, yet the stored record shows that stock, on sale, and a price
        // of 8.00.
        assertEquals("15 true 8.00", stored("总店面包").get("store").getAsString() + " " + stored("总店面包").get("isOnSale").getAsString()
                + " " + stored("总店面包").get("shopPrice").getAsString());
    }
}
