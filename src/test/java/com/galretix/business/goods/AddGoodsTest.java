/*
 * Adds a goods item end to end against the test backend, then edits it. The goods list is opened
 * from the home grid, and the add screen is driven through its validation toasts in the order it
 * checks them. The saved record is then read back from the backend, and the cover URL is fetched
 * to compare the uploaded bytes. A second test checks that tapping a detail picture opens the
 * image viewer with that picture, not the cover. Each test starts from TestSupport.fresh().
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.goods.GoodsSteps.stored;
import static com.galretix.business.goods.GoodsSteps.waitNames;
import static org.junit.Assert.assertEquals;

/** Add goods from the list (fields, a cover, the listing checks, save and list), then edit it (switches, cover delete, save). */
@RunWith(RobolectricTestRunner.class)
public class AddGoodsTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared state so each test sees the same three seeded goods.
        TestSupport.fresh();
    }

    /**
     * setText puts in the whole value in one step.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static int covers(Activity screen) {
        // Counts the pictures the cover grid's adapter holds: 1 after one pick, 0 after the
        // delete.
        return ((BaseDynamicGridAdapter) ((AdapterView<?>) screen.findViewById(R.id.gv_addgoods_groupCover)).getAdapter()).getItems().size();
    }

    static void waitCovers(final Activity screen, final int n) throws Exception {
        // Picking and uploading complete asynchronously, so the count is polled.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return covers(screen) == n;
            }
        });
    }

    @Test
    public void addWithCoverListsItThenEditChangesIt() throws Exception {
        // Item 0 of the home grid opens the goods list.
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        ListView rows = (ListView) list.findViewById(R.id.lv_goodslist);
        waitNames(rows, "纯牛奶", "薯片", "矿泉水");
        list.findViewById(R.id.ll_goodslist_add).performClick();
        GoodsSteps.tapInDialog(R.id.btn_cancel); // 自营商品 (this shop is a branch)
        Activity add = TestSupport.follow();

        // Saving with every field empty stops at the name check first.
        add.findViewById(R.id.btn_addgoods_saveStore).performClick();
        waitToast("商品名称不能为空");
        type(add, R.id.et_addgoods_groupName, "苹果汁");
        type(add, R.id.et_addgoods_marketPrice, "15");
        type(add, R.id.et_addgoods_store, "30");
        type(add, R.id.et_hc, "A100");
        // Turns the recommend switch on; the record later shows isBest as true.
        add.findViewById(R.id.iv_addgoods_settings_switch_recommend).performClick();
        add.findViewById(R.id.btn_addgoods_added).performClick();
        // Listing checks the cover before the sale price; this toast comes first while the sale
        // price is still empty.
        waitToast("请上传商品封面");

        AdapterView<?> coverGrid = (AdapterView<?>) add.findViewById(R.id.gv_addgoods_groupCover);
        // Tapping cell 0 of the empty cover grid opens the picture picker.
        coverGrid.performItemClick(coverGrid.getAdapter().getView(0, null, coverGrid), 0, 0);
        GoodsSteps.pickPictures(add, GoodsSteps.pictureFile("cover.jpg"));
        waitCovers(add, 1);
        add.findViewById(R.id.btn_addgoods_added).performClick();
        waitToast("销售价不能为空");
        type(add, R.id.et_addgoods_shopPrice, "12.5");
        add.findViewById(R.id.btn_addgoods_added).performClick();
        waitToast("上架成功");
        GoodsSteps.waitFinished(add);
        // The new goods appears first in the reloaded list.
        waitNames(rows, "苹果汁", "纯牛奶", "薯片", "矿泉水");

        JsonObject saved = stored("苹果汁");
        // The six saved fields are joined into one string so a single assertion shows them all.
        assertEquals("12.5 15 30 A100 true true", saved.get("shopPrice").getAsString() + " " + saved.get("marketPrice").getAsString() + " "
                + saved.get("store").getAsString() + " " + saved.get("goodsSn").getAsString() + " "
                + saved.get("isBest").getAsString() + " " + saved.get("isOnSale").getAsString());
        String coverUrl = saved.getAsJsonArray("gallery").get(0).getAsJsonObject().get("imgUrl").getAsString();
        InputStream in = new URL(coverUrl).openStream();
        // The "\\A" delimiter makes the scanner return the whole stream as one token.
        assertEquals("picture cover.jpg", new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();

        // edit: the detail loads, the switch is saved at once, the cover is deleted, the save changes the goods
        GoodsSteps.row(rows, 0).performClick();
        final Activity edit = TestSupport.follow();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "苹果汁".equals(((TextView) edit.findViewById(R.id.et_addgoods_groupName)).getText().toString());
            }
        });
        // The new-goods switch is saved as soon as it is tapped, before any save button is
        // pressed.
        edit.findViewById(R.id.iv_addgoods_settings_switch_newGoods).performClick();
        waitToast("设置成功");
        assertEquals("true", stored("苹果汁").get("isNew").getAsString());
        waitCovers(edit, 1);
        AdapterView<?> editCovers = (AdapterView<?>) edit.findViewById(R.id.gv_addgoods_groupCover);
        // The delete icon sits in the cover cell's own view and asks for a confirmation before it
        // deletes.
        editCovers.getAdapter().getView(0, null, editCovers).findViewById(R.id.iv_gvitem_decorate_delete).performClick();
        GoodsSteps.tapInDialog(R.id.btn_sure);
        waitCovers(edit, 0);
        type(edit, R.id.et_addgoods_shopPrice, "11");
        edit.findViewById(R.id.btn_addgoods_saveStore).performClick();
        waitToast("保存成功");
        GoodsSteps.waitFinished(edit);
        saved = stored("苹果汁");
        // After this save, the price is 11, the gallery is empty and the goods is off sale,
        // although it was listed earlier.
        assertEquals("11 0 false", saved.get("shopPrice").getAsString() + " " + saved.getAsJsonArray("gallery").size()
                + " " + saved.get("isOnSale").getAsString());
    }

    @Test
    public void aTappedDetailPictureIsPreviewedNotTheCover() throws Exception {
        Activity add = GoodsSteps.newGoodsScreen();
        AdapterView<?> coverGrid = (AdapterView<?>) add.findViewById(R.id.gv_addgoods_groupCover);
        coverGrid.performItemClick(coverGrid.getAdapter().getView(0, null, coverGrid), 0, 0);
        GoodsSteps.pickPictures(add, GoodsSteps.pictureFile("cover.jpg"));
        waitCovers(add, 1);
        final AdapterView<?> detailGrid = (AdapterView<?>) add.findViewById(R.id.gv_addgoods_picture);
        // Cell 0 of the empty detail grid opens the picker for a detail picture.
        detailGrid.performItemClick(detailGrid.getAdapter().getView(0, null, detailGrid), 0, 0);
        GoodsSteps.pickPictures(add, GoodsSteps.pictureFile("detail.jpg"));
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((BaseDynamicGridAdapter) detailGrid.getAdapter()).getItems().size() == 1;
            }
        });

        // Once the detail grid holds a picture, tapping that cell starts the viewer instead of the
        // picker.
        detailGrid.performItemClick(detailGrid.getAdapter().getView(0, null, detailGrid), 0, 0);
        Intent viewer = TestSupport.nextStarted();
        assertEquals(ImageSeeActivity.class.getName(), viewer.getComponent().getClassName());
        // The "data" extra is a list; the recommendPic of its first entry is the URL the viewer
        // shows.
        String shown = ((ImageAndTextParam) ((List<?>) viewer.getSerializableExtra("data")).get(0)).getRecommendPic();
        InputStream in = new URL(shown).openStream();
        assertEquals("picture detail.jpg", new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
    }
}
