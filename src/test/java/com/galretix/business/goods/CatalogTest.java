/*
 * Opens the shop catalog screen with the extras the decoration screen passes for ST025, then
 * checks each action against the backend's stored catalog rows. Ticking a row, long-press deleting
 * with confirmation, and the master switch are each awaited by polling, because every change goes
 * through the backend asynchronously. The paging test seeds extra rows, expects a first page of
 * ten, and expects the rest after load more.
 */
package com.galretix.business.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.CatalogListActivity;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.galretix.business.TestSupport.waitToast;
import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static com.galretix.business.goods.GoodsSteps.row;
import static com.galretix.business.goods.GoodsSteps.waitColumn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop catalog, opened as the shop decoration screen opens its ST025 row: tick, delete, the master switch, paging. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** Logs in behind the edition check and opens the catalog with the intent ShopDecorateActivity builds for ST025. */
    static Activity open() throws Exception {
        // The edition is bought before logging in so the login passes the edition check.
        TestSupport.buyEdition(PHONE, PASSWORD, "A01");
        TestSupport.login(PHONE, PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogListActivity.class);
        intent.putExtra("dicCode", "ST025");
        intent.putExtra("isOpen", "true");
        return TestSupport.launch(CatalogListActivity.class, intent);
    }

    static JsonArray stored() {
        // The catalog rows under key "101" in the backend's in-memory data; tests read and change
        // this array directly.
        return Backend.db.getAsJsonObject("catalog").getAsJsonArray("101");
    }

    static void waitSwitch(final ImageView icon, final int drawable) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the drawable's source resource id, since the switch's state is shown
                // only through its image.
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
            }
        });
    }

    @Test
    public void tickDeleteAndTheMasterSwitch() throws Exception {
        Activity catalog = open();
        final ListView rows = (ListView) catalog.findViewById(R.id.lv_catalog);
        waitColumn(rows, R.id.tv_catalog_title, "新品推荐", "本周特价");

        // Ticking row 1 sets isCheck to 1 on the row with id 72.
        row(rows, 1).findViewById(R.id.img_catalog_check).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.find(stored(), "id", "72").get("isCheck").getAsInt() == 1;
            }
        });

        // a long press on a row asks, then deletes it; the list shows it gone
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 0), 1, 1);
        GoodsSteps.tapInDialog(R.id.btn_sure);
        waitColumn(rows, R.id.tv_catalog_title, "本周特价");
        assertNull(Backend.find(stored(), "id", "71"));

        ImageView master = (ImageView) catalog.findViewById(R.id.img_isopen_catalog);
        master.performClick();
        // The first press turns the master switch off.
        waitSwitch(master, R.drawable.ic_switch_comment_off);
        // With the master switch off, ticking row 0 (now id 72) clears its check.
        row(rows, 0).findViewById(R.id.img_catalog_check).performClick();
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.find(stored(), "id", "72").get("isCheck").getAsInt() == 0;
            }
        });
        waitColumn(rows, R.id.tv_catalog_title, "本周特价");
        master.performClick();
        // With the only remaining row unticked, the second press is refused with this toast.
        waitToast("下列开关不能全部关闭");
    }

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        // Eleven rows are added to the two seeded ones, thirteen in all.
        for (int i = 1; i <= 11; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(800 + i));
            c.addProperty("catName", "目录" + i);
            c.addProperty("isCheck", 0);
            stored().add(c);
        }
        XListView rows = (XListView) open().findViewById(R.id.lv_catalog);
        // The first page shows ten rows.
        GoodsSteps.waitCount(rows, 10);
        GoodsSteps.loadMore(rows);
        // Load more brings the remaining three, 13 rows in all.
        GoodsSteps.waitCount(rows, 13);
        // Index 12 is the last row, the eleventh one added.
        assertEquals("目录11", GoodsSteps.column(rows, R.id.tv_catalog_title).get(12));
    }
}
