package com.galretix.business.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the goods tests: Home's grid behind the edition check, list rows, popups, dialogs, pictures, the stand-in's goods. */
class GoodsSteps {

    /** The rows' adapter of a list (without XListView's header and footer), or null before the first page. */
    /** Home's goods list, then its add button as this shop's own goods: the new goods screen. */
    static Activity newGoodsScreen() throws Exception {
        Activity list = TestSupport.gridItem(TestSupport.homeWithEdition(), 0);
        waitNames((ListView) list.findViewById(R.id.lv_goodslist), "纯牛奶", "薯片", "矿泉水");
        list.findViewById(R.id.ll_goodslist_add).performClick();
        tapInDialog(R.id.btn_cancel);
        return TestSupport.follow();
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i as the list binds it. */
    static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** The text of view id in each row. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Waits until the rows show exactly these texts in view id. */
    static void waitColumn(final ListView list, final int id, String... texts) throws Exception {
        final List<String> want = Arrays.asList(texts);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return column(list, id).equals(want);
            }
        });
    }

    /** The goods names in a goods list. */
    static List<String> names(ListView list) {
        return column(list, R.id.tv_listitem_goodslist_name);
    }

    static void waitNames(ListView list, String... names) throws Exception {
        waitColumn(list, R.id.tv_listitem_goodslist_name, names);
    }

    static void waitCount(final ListView list, final int count) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == count;
            }
        });
    }

    /** Asks an XListView for its next page as the pull-up gesture does. */
    static void loadMore(XListView list) {
        ((XListView.IXListViewListener) ReflectionHelpers.getField(list, "listener")).onLoadMore();
    }

    /** Waits for a filter popup holding this label and picks that entry. */
    static void pickPopup(final String label) throws Exception {
        final ListView[] list = new ListView[1];
        final int[] at = new int[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                list[0] = popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(R.id.lv_popup_goods_manager_sel);
                for (at[0] = 0; list[0] != null && at[0] < list[0].getAdapter().getCount(); at[0]++) {
                    if (TestSupport.texts(list[0].getAdapter().getView(at[0], null, list[0])).contains(label)) {
                        return true;
                    }
                }
                return false;
            }
        });
        list[0].performItemClick(list[0].getAdapter().getView(at[0], null, list[0]), at[0], at[0]);
    }

    /** Waits for a shown dialog holding view id and taps that view. */
    static void tapInDialog(final int id) throws Exception {
        final Dialog[] d = new Dialog[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                d[0] = ShadowDialog.getLatestDialog();
                return d[0] != null && d[0].isShowing() && d[0].findViewById(id) != null;
            }
        });
        d[0].findViewById(id).performClick();
    }

    static void waitFinished(final Activity screen) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Hands parent the result that the finished child set, as the system does. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A small picture file as the gallery would hand it. */
    static String pictureFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(("picture " + name).getBytes("UTF-8"));
        out.close();
        return f.getPath();
    }

    /**
     * With the picker's sheet showing, chooses 相册 and answers the album (and the clip screen, when the
     * picker asks for one) with these files, as those screens do.
     */
    static void pickPictures(Activity screen, String... paths) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        shadowOf(screen).receiveResult(startedForResult(screen, "ImageBucketChooseActivity").intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_list", new ArrayList<String>(Arrays.asList(paths))));
        ShadowActivity.IntentForResult clip = startedForResult(screen, null);
        if (clip != null && clip.intent.getComponent().getClassName().endsWith("ClipImageActivity")) {
            shadowOf(screen).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("tempFile", paths[0]));
        }
    }

    /** The next screen started for a result whose class ends with name (skipping others), or any next one when name is null. */
    static ShadowActivity.IntentForResult startedForResult(final Activity screen, final String name) throws Exception {
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        if (name == null) {
            return shadowOf(screen).getNextStartedActivityForResult();
        }
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivityForResult();
                return next[0] != null && next[0].intent.getComponent().getClassName().endsWith(name);
            }
        });
        return next[0];
    }

    static int storedNamed(String name) {
        int n = 0;
        for (com.google.gson.JsonElement g : Backend.db.getAsJsonObject("goods").getAsJsonArray("101")) {
            n += name.equals(g.getAsJsonObject().get("name").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The stand-in's goods of shop 101 with this name, or null. */
    static JsonObject stored(String name) {
        return Backend.find(Backend.db.getAsJsonObject("goods").getAsJsonArray("101"), "name", name);
    }
}
