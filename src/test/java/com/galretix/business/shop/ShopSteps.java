package com.galretix.business.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ShopDecorateActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the shop tests: entering behind the edition check, results, dialogs, the stand-in's shop 101. */
class ShopSteps {

    /** Home's grid item 1 "店铺装修", then the decoration screen once loaded. */
    static Activity decorate() throws Exception {
        GridView grid = (GridView) TestSupport.homeWithEdition().findViewById(R.id.gv_tab_first_goods);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return loaded(TestSupport.follow());
    }

    /** Opens the decoration screen again with the intent Home builds, once loaded. */
    static Activity reopen(Activity old) throws Exception {
        return loaded(TestSupport.launch(ShopDecorateActivity.class, new Intent(old, ShopDecorateActivity.class)));
    }

    private static Activity loaded(final Activity screen) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.ll_loading_shop_decorate).getVisibility() == View.GONE;
            }
        });
        return screen;
    }

    /** After an add-picture tap: picks "相册" in the sheet, grants the album and hands back a new photo as the album screen does. */
    static String albumPhoto(Activity screen) throws Exception {
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settle();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(TestSupport.nextStarted(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_list", new ArrayList<String>(Collections.singletonList(photo.getPath()))));
        return photo.getPath();
    }

    /** Hands parent the result that the finished child set, as the system does. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void waitText(final Activity screen, final String text) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(screen.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Like TestSupport.waitUntil, with the main looper's clock running on (AMap's clients post delayed work), at most 30 s. */
    static void waitClock(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !cond.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Lets the main looper's clock run on (delayed posts, layout passes). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks a button (R.id.btn_sure / btn_cancel) of the latest DialogTips. */
    static void dialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static JsonObject deco() {
        return Backend.db.getAsJsonObject("shopDecorations").getAsJsonObject("101");
    }

    static String setting(String code) {
        return Backend.find(deco().getAsJsonArray("comsettings"), "code", code).get("content").getAsString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
