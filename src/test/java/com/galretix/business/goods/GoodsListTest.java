/*
 * Tests the goods list opened from Home's grid item 0: keyword search, the status, category and
 * sort popups, a long-press copy, load-more paging, and the promotion entry at grid item 4.
 * Filters carry over from step to step, so each expected row list depends on the filters picked
 * before it. Seed data for paging and promotion goes through TestSupport.post after a login that
 * yields the t token.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static com.galretix.business.goods.GoodsSteps.names;
import static com.galretix.business.goods.GoodsSteps.pickPopup;
import static com.galretix.business.goods.GoodsSteps.row;
import static com.galretix.business.goods.GoodsSteps.waitNames;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The goods list from Home's grid: search, status, category and sort filters, copy, paging, the promotion entry. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void searchFiltersSortAndCopy() throws Exception {
        Activity screen = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        XListView list = (XListView) screen.findViewById(R.id.lv_goodslist);
        // These three goods are the starting set from TestSupport.fresh.
        waitNames(list, "纯牛奶", "薯片", "矿泉水");

        EditText key = (EditText) screen.findViewById(R.id.et_goodslist_searchGoods);
        // The search runs only when its button is clicked. Clearing the text alone brings back all
        // three goods.
        key.setText("奶");
        screen.findViewById(R.id.ll_goodslist_searchGoods).performClick();
        waitNames(list, "纯牛奶");
        key.setText("");
        waitNames(list, "纯牛奶", "薯片", "矿泉水");

        screen.findViewById(R.id.ll_goodslist_sel_group).performClick();
        // The status filter 未上架 leaves only 薯片.
        pickPopup("未上架");
        waitNames(list, "薯片");
        screen.findViewById(R.id.ll_goodslist_sel_group).performClick();
        // The status is reset to 所有商品 before the category filter, so the two do not combine.
        pickPopup("所有商品");
        screen.findViewById(R.id.ll_goodslist_sel_category).performClick();
        pickPopup("饮料");
        waitNames(list, "纯牛奶", "矿泉水");
        screen.findViewById(R.id.ll_goodslist_sel_sort).performClick();
        // Sorting by 销量 keeps the 饮料 category filter and puts 矿泉水 first.
        pickPopup("销量");
        waitNames(list, "矿泉水", "纯牛奶");

        // a long press shows the row's copy button; the copy is stored and listed with the filters kept
        row(list, 0).performLongClick();
        row(list, 0).findViewById(R.id.tv_listitem_copy).performClick();
        TestSupport.waitToast("复制成功");
        // The copy is appended under the same filters, so 矿泉水 appears twice. The stored count
        // confirms it was saved, not only shown.
        waitNames(list, "矿泉水", "纯牛奶", "矿泉水");
        assertEquals(2, GoodsSteps.storedNamed("矿泉水"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        String t = TestSupport.post("shop/login.json", "mobile", PHONE, "password", PASSWORD).getJSONObject("data").getString("t");
        // Ten added goods plus the starting three make thirteen, which is more than the first page
        // of ten.
        for (int i = 1; i <= 10; i++) {
            TestSupport.post("shop/goods/savegoods.json", "t", t, "goodsName", "货品" + i, "shopPrice", "1", "goodsStore", "1", "isOnsalse", "0");
        }
        XListView list = (XListView) TestSupport.gridItem(TestSupport.homeWithEdition(), 0).findViewById(R.id.lv_goodslist);
        GoodsSteps.waitCount(list, 10);
        GoodsSteps.loadMore(list);
        GoodsSteps.waitCount(list, 13);
        // Index 12 is the last row after load-more, and the assertion expects 矿泉水 there.
        assertEquals("矿泉水", names(list).get(12));
    }

    @Test
    public void promotionEntryListsGoodsOnPromotionAndTicksThatFilter() throws Exception {
        String t = TestSupport.post("shop/login.json", "mobile", PHONE, "password", PASSWORD).getJSONObject("data").getString("t");
        // Puts goods 502 on promotion with stock 5, before the screen is opened.
        TestSupport.post("shop/activity/save.json", "t", t, "goodsId", "502", "groupBuy", "{\"store\":\"5\",\"open\":\"true\"}");
        Activity screen = TestSupport.gridItem(TestSupport.homeWithEdition(), 4);
        waitNames((ListView) screen.findViewById(R.id.lv_goodslist), "薯片");
        screen.findViewById(R.id.ll_goodslist_sel_group).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_goods_manager_sel);
        // Popup entry 3 is expected to be the promotion filter. Its visible tick shows that the
        // promotion entry selected it.
        View promoted = popup.getAdapter().getView(3, null, popup);
        assertEquals(View.VISIBLE, promoted.findViewById(R.id.iv_choose).getVisibility());
    }
}
