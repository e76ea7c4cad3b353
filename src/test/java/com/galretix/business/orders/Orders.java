package com.galretix.business.orders;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;


import backend.Backend;

import static org.junit.Assert.assertTrue;

/** Steps the order, edition and insurance tests share: Home behind the check, taps, waits on toasts, texts and dialogs. */
class Orders {

    /** Buys the edition (when authCode is not null) for the account's current shop, logs in and waits until Home has the edition list. */
    static HomeActivity home(String phone, String authCode) throws Exception {
        if (authCode != null) {
            TestSupport.buyEdition(phone, TestSupport.PASSWORD, authCode);
        }
        final HomeActivity home = (HomeActivity) TestSupport.login(phone, TestSupport.PASSWORD);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.serverModelList.getServerModels().size() > 0;
            }
        });
        return home;
    }

    /** Makes shopId (102 is the "dinner" shop) the account's current shop, as a switch on another device would. */
    static void current(String shopId) throws Exception {
        String t = TestSupport.post("shop/login.json", "mobile", TestSupport.PHONE, "password", TestSupport.PASSWORD).getJSONObject("data").getString("t");
        TestSupport.post("shop/switch.json", "t", t, "shopId", shopId);
    }

    /** Taps item position of a grid or list (header rows count). */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void tapGrid(HomeActivity home, int position) {
        tap((AdapterView<?>) home.findViewById(R.id.gv_tab_first_goods), position);
    }

    /** Waits until some visible text under the screen's root contains part. */
    static void shows(final Activity screen, final String part) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(screen.getWindow().getDecorView()).toString().contains(part);
            }
        });
    }

    static boolean showing(Activity screen, String part) {
        return TestSupport.texts(screen.getWindow().getDecorView()).toString().contains(part);
    }

    /** Waits for a newly shown dialog (not the app's loading dialog) and returns it. */
    static Dialog dialog(final Dialog before) throws Exception {
        final Dialog[] d = new Dialog[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                d[0] = ShadowDialog.getLatestDialog();
                return d[0] != null && d[0] != before && d[0].isShowing();
            }
        });
        return d[0];
    }

    /** Taps the visible view under root whose text is text (e.g. a button the server's handler made). */
    static void tapText(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        v.performClick();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Waits until the loading dialog that a request showed is closed by its answer. */
    static void answered() throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Taps the view with id in the latest dialog. */
    static void tapInDialog(int id) throws Exception {
        View v = dialog(null).findViewById(id);
        assertTrue(v != null);
        v.performClick();
    }

    /** The stored order with orderId of the shop. */
    static com.google.gson.JsonObject order(String shopId, String orderId) {
        return Backend.find(Backend.db.getAsJsonObject("orders").getAsJsonArray(shopId), "orderId", orderId);
    }

    /** Asks an XListView for its next page as the pull-up gesture does. */
    static void loadMore(View list) {
        ((com.galretix.business.view.xlistview.XListView.IXListViewListener) ReflectionHelpers.getField(list, "listener")).onLoadMore();
    }
}
