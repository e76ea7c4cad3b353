/*
 * Tests the coupon screen opened from Home's grid item 5. One test adds a 满减 coupon through the
 * form, checks the status tabs and then edits the coupon. The other seeds twelve coupons through
 * TestSupport.post and checks that load-more appends the second page. Dates are chosen with the
 * wheel picker dialog, and every check polls until the toast or rows match.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.view.wheel.views.WheelView;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static com.galretix.business.goods.AddGoodsTest.type;
import static com.galretix.business.goods.GoodsSteps.waitColumn;
import static org.junit.Assert.assertEquals;

/** Coupons from Home's grid: add, the status tabs, edit, and load-more keeping earlier pages. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** Opens a date row's picker, moves its year on by years, and confirms. */
    static void pickDate(Activity screen, int row, int years) throws Exception {
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel sits in the latest dialog. Its current item is moved forward by the given
        // count, so 0 keeps the picked year and 1 moves it one year later.
        WheelView year = (WheelView) picker.findViewById(R.id.wv_birth_year);
        year.setCurrentItem(year.getCurrentItem() + years);
        GoodsSteps.tapInDialog(R.id.btn_myinfo_sure);
    }

    @Test
    public void addShowsItUnderItsStatusThenEditChangesIt() throws Exception {
        Activity coupons = TestSupport.gridItem(TestSupport.homeWithEdition(), 5);
        // Before any coupon exists, the list reports 未找到相关信息.
        waitToast("未找到相关信息");
        coupons.findViewById(R.id.tv_right).performClick();
        Activity add = TestSupport.follow();
        // Saving the empty form fails validation on the start date first.
        add.findViewById(R.id.btn_coupons_settings_ok).performClick();
        waitToast("请选择开始日期");
        pickDate(add, R.id.rl_coupons_settings_sel_startDate, 0);
        // The end date is picked one year after the start date, so the range is not empty.
        pickDate(add, R.id.rl_coupons_settings_sel_endDate, 1);
        type(add, R.id.et_desc, "新客优惠");
        // A 满 amount of 100 and a 减 amount of 10, saved in 满减 mode, show as 满100减10 in the row.
        type(add, R.id.et_bigAmounnt, "100");
        type(add, R.id.et_amount, "10");
        add.findViewById(R.id.bt_mj).performClick();
        assertEquals("满减", ((TextView) add.findViewById(R.id.tv_coupons_settings_couponWay)).getText().toString());
        add.findViewById(R.id.iv_coupons_settings_switch_isopen).performClick();
        add.findViewById(R.id.btn_coupons_settings_ok).performClick();
        waitToast("添加成功");
        ListView rows = (ListView) coupons.findViewById(R.id.lv_coupons);
        waitColumn(rows, R.id.tv_listitem_coupons_content, "满100减10");
        // column returns a list, so "[进行中]" also proves there is exactly one row.
        assertEquals("[进行中]", GoodsSteps.column(rows, R.id.tv_listitem_coupons_status).toString());

        coupons.findViewById(R.id.ll_coupons_sel_noProcess).performClick();
        waitToast("未找到相关信息");
        // waitColumn with no texts waits for an empty list on the other tab.
        waitColumn(rows, R.id.tv_listitem_coupons_content);
        coupons.findViewById(R.id.ll_coupons_sel_processing).performClick();
        waitColumn(rows, R.id.tv_listitem_coupons_content, "满100减10");

        // Clicking the row's layout opens the edit screen with the saved fields filled in,
        // including the description.
        GoodsSteps.row(rows, 0).findViewById(R.id.rl_listitem_coupons_layout).performClick();
        Activity edit = TestSupport.follow();
        assertEquals("新客优惠", ((TextView) edit.findViewById(R.id.et_desc)).getText().toString());
        // Only the 减 amount changes, so the row text becomes 满100减20.
        type(edit, R.id.et_amount, "20");
        edit.findViewById(R.id.btn_coupons_settings_ok).performClick();
        waitToast("修改成功");
        waitColumn(rows, R.id.tv_listitem_coupons_content, "满100减20");
    }

    @Test
    public void loadMoreKeepsTheEarlierPage() throws Exception {
        // Logs in to get the t token that the addBonus calls below require.
        String t = TestSupport.post("shop/login.json", "mobile", PHONE, "password", PASSWORD).getJSONObject("data").getString("t");
        // Coupon i gets discount i and minimum 50, so its row reads 满50减i, with i from 1 to 12.
        for (int i = 1; i <= 12; i++) {
            TestSupport.post("shop/bonus/addBonus.json", "t", t, "startDate", "2020-1-1 0:0", "endDate", "2099-1-1 0:0", "bonusName", "券" + i,
                    "minAmount", "50", "discountAmount", String.valueOf(i), "bonusType", "1", "flag", "1");
        }
        XListView rows = (XListView) TestSupport.gridItem(TestSupport.homeWithEdition(), 5).findViewById(R.id.lv_coupons);
        // The first page shows ten rows. Reaching twelve after loadMore means the second page was
        // appended rather than replacing the first.
        GoodsSteps.waitCount(rows, 10);
        GoodsSteps.loadMore(rows);
        GoodsSteps.waitCount(rows, 12);
        // The assertion expects the coupon added last, 满50减12, in row 0.
        assertEquals("满50减12", GoodsSteps.column(rows, R.id.tv_listitem_coupons_content).get(0));
    }
}
