/*
 * Runs the stores step of authentication from a draft that a known licence starts. The test adds a
 * second store row and gives it a place through the map screen, using a faked map result. It types
 * a doorplate number through an input dialog and picks two industries of one category from the
 * industry tree, then submits. It then checks what the stub backend received: one application
 * whose only store carries those values. It also checks that the shop's status is "1" and that the
 * authentication form reopens empty.
 */
package com.galretix.business.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ChooseIndustryActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.IndustryEditActivity;
import com.galretix.business.activity.MapActivity;
import com.galretix.business.activity.ShopAuthActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The draft's stores with their places and industries, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** A new store with a place, a name and two industries of one category is submitted; the shop goes under review and the draft is gone. */
    @Test
    public void newStoreWithPlaceAndIndustriesIsSubmitted() throws Exception {
        final Activity stores = AuthSteps.draftFromKnownLicence();
        // The known licence already brought one store, so the added row is at position 1.
        stores.findViewById(R.id.tv_add_list).performClick();

        AuthSteps.row(stores, R.id.lv_shopauthnext, 1).findViewById(R.id.tv_select_store).performClick();
        Activity map = TestSupport.follow();
        assertTrue(map instanceof MapActivity);
        // AMap's servers can't be reached: the place comes as MapBusinessActivity returns it
        shadowOf(map).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("name", "好邻居二店")
                .putExtra("address", "浙江省杭州市西湖区文二路5号").putExtra("provinceName", "浙江省").putExtra("cityName", "杭州市")
                .putExtra("areaName", "西湖区").putExtra("latitude", 30.29).putExtra("longitude", 120.12));
        // Confirming the map screen hands the injected place back to row 1 of the stores list.
        map.findViewById(R.id.tv_right).performClick();

        AuthSteps.row(stores, R.id.lv_shopauthnext, 1).findViewById(R.id.tv_store_number).performClick();
        // The doorplate number is entered through the text dialog that the row's click opens.
        AuthSteps.input(stores, "5号");

        AuthSteps.row(stores, R.id.lv_shopauthnext, 1).findViewById(R.id.tv_select_industry).performClick();
        final Activity choose = TestSupport.follow();
        assertTrue(choose instanceof ChooseIndustryActivity);
        final ExpandableListView tree = (ExpandableListView) choose.findViewById(R.id.choose_industry_elv);
        // The tree gets its adapter only after the category data arrives, so no click is made
        // before then.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tree.getExpandableListAdapter() != null;
            }
        });
        // Clicking position 0 expands the first group; position 1 is then its child row holding
        // the tag and the grid of items.
        tree.performItemClick(AuthSteps.row(choose, R.id.choose_industry_elv, 0), 0, 0);
        AuthSteps.row(choose, R.id.choose_industry_elv, 1).findViewById(R.id.icc_tag1).performClick();
        // The first two grid items are picked under tag1; the grid is fetched from row 1 on each
        // pass.
        for (int i = 0; i < 2; i++) {
            GridView items = (GridView) AuthSteps.row(choose, R.id.choose_industry_elv, 1).findViewById(R.id.icc_gv);
            items.getChildAt(i).findViewById(R.id.item_industry_title).performClick();
        }
        choose.findViewById(R.id.tv_right).performClick();
        Activity edit = TestSupport.follow();
        assertTrue(edit instanceof IndustryEditActivity);
        List<String> chosen = TestSupport.texts(AuthSteps.row(edit, R.id.lv_industry_list, 0));
        // Each pick shows as category#item text in the edit screen's first row.
        assertTrue(chosen.toString(), chosen.contains("零售#超市便利") && chosen.contains("便利店#综合超市"));
        // a key other than Back (the volume up) leaves the screen open
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(edit.isFinishing());
        // Back from the edit screen carries the chosen industries to the store row, which is
        // checked next.
        edit.findViewById(R.id.iv_left).performClick();

        List<String> row = TestSupport.texts(AuthSteps.row(stores, R.id.lv_shopauthnext, 1));
        assertTrue(row.toString(), row.contains("好邻居二店") && row.contains("5号") && row.contains("便利店#综合超市"));
        stores.findViewById(R.id.tv_right).performClick();
        // The submit completes asynchronously; the wait ends once HomeActivity is the next started
        // screen.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = TestSupport.nextStarted();
                return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
            }
        });
        JsonObject application = Backend.db.getAsJsonArray("applications").get(0).getAsJsonObject();
        JsonObject store = application.getAsJsonArray("shopData").get(0).getAsJsonObject();
        // Fields are joined with '|': the name and number as typed, latitude 30.29 and longitude
        // 120.12 from the map result, and categoryList as JSON with catId 310 and subCatId 311 and
        // 312 for the two picked items.
        assertEquals("好邻居二店|5号|30.29|120.12|[{\"catId\":310,\"subCatId\":[311,312]}]", store.get("shopName").getAsString() + "|"
                + store.get("doorplateNo").getAsString() + "|" + store.get("lat").getAsString() + "|" + store.get("lon").getAsString()
                + "|" + store.get("categoryList"));
        // shopData holds only the added store, though the draft also showed the store the licence
        // brought.
        assertEquals(1, application.getAsJsonArray("shopData").size());
        // Shop 201's status in the stub backend must now be "1".
        assertEquals("1", Backend.shopById("201").get("shopStatus").getAsString());
        Activity again = TestSupport.launch(ShopAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopAuthActivity.class));
        // An empty code field on a fresh launch shows the submit removed the draft.
        assertEquals("", ((TextView) again.findViewById(R.id.et_shopauth_code)).getText().toString());
    }
}
