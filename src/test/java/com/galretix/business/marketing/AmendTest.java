/*
 * Drives the amend screen for a shop activity that is stored at status 5 through the backend.
 * open() logs in, stores the activity, opens it from My activities and waits until the screen's
 * loading dialog closes. The first test adds a place and a picture, saves, and checks the stored
 * activity and the preview page opened after the dialog. The second test deletes a picture in the
 * details editor and polls the backend until the deletion arrives. activity() reads the first
 * stored shop activity, which is the one open() made.
 */
package com.galretix.business.marketing;

import android.app.Activity;
import android.content.Intent;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.AmendActiveActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing a submitted activity (place, pictures, details) and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class AmendTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void completedActivityIsPublishedWithItsPlaceAndAllPictures() throws Exception {
        AmendActiveActivity amend = open();
        // The theme shows the actName stored by shopActivity. The grid counts one of the two
        // stored pictures (1/4).
        assertEquals("店庆抽奖", Marketing.text(amend, R.id.apply_theme));
        assertEquals("1/4", Marketing.text(amend, R.id.add_pic_num));
        amend.findViewById(R.id.apply_choose_address).performClick();
        // The map result replaces the stored shop address (中山路88号) with place()'s 文三路1号, which the
        // saved-address assertion below expects.
        shadowOf(amend).receiveResult(Marketing.startedBy(amend), Activity.RESULT_OK, Marketing.place());
        amend.onSelectedMediaChanged(Marketing.picture("c.jpg"));
        // The picture is added asynchronously, so the test waits for the grid to go from one item
        // to two.
        Marketing.waitPictures(amend, R.id.add_pic_gv, 2);
        amend.findViewById(R.id.apply_next).performClick();
        assertEquals("保存成功,去预览吧！", Marketing.dialogText());
        JsonObject a = activity();
        // Saving sets status 6 and keeps three pictures: the two stored ones plus c.jpg, with the
        // detail picture first.
        assertEquals(6, a.get("actStatus").getAsInt());
        assertEquals("浙江杭州西湖区文三路1号", a.getAsJsonObject("shop").get("actShopAddress").getAsString());
        JsonArray imgs = a.getAsJsonArray("imgs");
        assertEquals(3, imgs.size());
        assertEquals("files/detail.jpg", imgs.get(0).getAsJsonObject().get("img").getAsString());
        // Confirming the dialog opens the preview page, which the test reads from the url extra of
        // the next started intent.
        Marketing.sure();
        assertTrue(TestSupport.nextStarted().getStringExtra("url").contains("activity-preview.html"));
    }

    @Test
    public void detailsEditorDeletesAPictureOnTheServer() throws Exception {
        AmendActiveActivity amend = open();
        amend.findViewById(R.id.amend_activie_info).performClick();
        // The details editor is started for a result; launching its intent builds the child
        // screen, whose grid holds one picture.
        Intent request = Marketing.startedBy(amend);
        Activity info = Marketing.launch(request);
        assertEquals(1, Marketing.pictures(info, R.id.add_pic_gv).getItems().size());
        // Deleting here asks for no confirmation: the count drops to 0/4 at once, but the server
        // call finishes later, hence the wait below.
        Marketing.pictures(info, R.id.add_pic_gv).getView(0, null, null).findViewById(R.id.item_ap_del).performClick();
        assertEquals("0/4", Marketing.text(info, R.id.add_pic_num));
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity().getAsJsonArray("imgs").size() == 1;
            }
        });
        // The picture left on the server has type 1, so the deleted one was the type 2 picture.
        assertEquals("1", activity().getAsJsonArray("imgs").get(0).getAsJsonObject().get("type").getAsString());
    }

    /** Logs in, has a submitted activity, and opens it from My activities as its user does. */
    private static AmendActiveActivity open() throws Exception {
        TestSupport.homeWithEdition();
        Marketing.shopActivity(5);
        // myRow(1, 0) waits until My activities lists one row and then opens it; for this status
        // the row opens the amend screen.
        AmendActiveActivity amend = (AmendActiveActivity) Marketing.myRow(1, 0);
        Marketing.idle(amend);
        return amend;
    }

    private static JsonObject activity() {
        return Backend.db.getAsJsonArray("shopActivities").get(0).getAsJsonObject();
    }
}
