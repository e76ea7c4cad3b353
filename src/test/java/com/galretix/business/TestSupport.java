package com.galretix.business;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.util.LocationUtils;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the backend stand-in (one per JVM), starting screens as the system would, waiting for requests. */
public class TestSupport {

    static {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Back to the seed data and no saved login, for a test that starts fresh; ButterKnife's click
     * debounce on again (Robolectric drops the main-looper task that re-enables it when a test ends);
     * a new EventBus, without the screens of earlier tests subscribed; a new location client, made for
     * this test's application as each app start makes one.
     */
    public static void fresh() throws Exception {
        settle();
        Backend.reset();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
        com.galretix.business.constant.Constants.TOKEN = "";
        com.galretix.business.constant.Constants.loginConfig = null;
    }

    /**
     * Lets the requests that an earlier test left running end and runs their answers now, while that
     * test's state still stands; what they throw on the screens it left is dropped.
     */
    private static void settle() throws Exception {
        requestsEnded();
        for (int i = 0; i < 10; i++) {
            try {
                ShadowLooper.idleMainLooper();
                return;
            } catch (RuntimeException leftOver) {
                // an answer for a screen of the earlier test
            }
        }
    }

    /** Waits, at most 10 s, until the requests running on AsyncTask's pool have ended; their answers wait on the main looper. */
    public static void requestsEnded() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Creates, starts and resumes the activity as the system would for this intent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until cond holds (requests run on background threads), at most 10 s. */
    public static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the latest toast shows text, then forgets it, so that a later wait needs a new toast. */
    public static void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** The next activity that the app started (from any screen), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen, then launches it as the system would. */
    public static Activity follow() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStarted();
                return next[0] != null;
            }
        });
        return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    /** The seeded account: an authenticated shop "便民超市" (101) and a "dinner" shop (102). */
    public static final String PHONE = "13800000000", PASSWORD = "123456";

    /** Posts a form to the stand-in as the app would and returns the envelope. */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.ROOT + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            body.write(b, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Buys the paid edition authCode for the account's current shop, with the stand-in's payment set to paid. */
    public static void buyEdition(String mobile, String password, String authCode) throws Exception {
        Backend.paymentPaid = true;
        String t = post("shop/login.json", "mobile", mobile, "password", password).getJSONObject("data").getString("t");
        JSONObject order = post("shop/auth/submit.json", "t", t, "authCode", authCode).getJSONObject("data");
        post("shop/auth/respond.json", "t", t, "payOrderSn", order.getString("payOrderSn"), "orderAmount", order.getString("orderAmount"));
    }

    /** Buys the shopping edition (A01) for the seeded account, logs in and waits until Home knows it is open. */
    public static HomeActivity homeWithEdition() throws Exception {
        buyEdition(PHONE, PASSWORD, "A01");
        final HomeActivity home = (HomeActivity) login(PHONE, PASSWORD);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.isOpen;
            }
        });
        return home;
    }

    /** Taps Home's grid item (behind CommonUtil.isInto) and returns the screen it opens. */
    public static Activity gridItem(HomeActivity home, int position) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_tab_first_goods);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return follow();
    }

    /** Logs in through LoginActivity as a user would and returns the HomeActivity it leads to. */
    public static Activity login(String mobile, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_login_account)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return follow();
    }

    /**
     * Launches the manifest's launcher activity as a phone's launcher would, follows the screens the
     * app starts until none comes for 3 s, and returns the last one.
     */
    public static Activity startApp() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        long quietSince = System.currentTimeMillis();
        while (next != null || System.currentTimeMillis() - quietSince < 3000) {
            if (next != null) {
                screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = nextStarted();
        }
        return screen;
    }

    /** The texts of all visible TextViews (buttons and fields included) under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
