/*
 * Tests the JavaScript bridge that AuthShopActivity's WebView exposes as "BDAction", calling its
 * methods by reflection as the page's script would. setUp logs in with the main account, opens the
 * business-type page and keeps the activity and the bridge for the tests. One test checks three
 * things: the loaded URL carries the login token, a photo request uploads the picked photo and
 * hands its URL back through a javascript: URL, and a category choice finishes the screen with
 * result code 11. The other test registers Events on the EventBus and checks which screens and
 * events the page's navigation calls produce.
 */
package com.galretix.business.auth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.AuthShopActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ServerDetailEvent;
import com.galretix.business.model.ShopNotice;
import com.galretix.business.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's web pages in AuthShopActivity and what their calls to the app's bridge do. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** Receives the events the bridge posts. */
    public static class Events {
        /**
         * Events are appended in posting order, which pageCallsOpenScreensAndPostEvents checks.
         */
        final List<Object> got = new ArrayList<Object>();

        /**
         * EventBus finds subscriber methods named onEvent by their parameter type, so these two
         * methods are the whole subscription.
         */
        public void onEvent(ShopNotice e) {
            got.add(e);
        }

        public void onEvent(ServerDetailEvent e) {
            got.add(e);
        }
    }

    private AuthShopActivity web;
    private Object bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        TestSupport.login(PHONE, PASSWORD);
        // as StoreInputActivity opens the business-type page
        web = TestSupport.launch(AuthShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthShopActivity.class)
                .putExtra("url", Constants.loginConfig.getBusinesstype() + "?isTurn=false"));
        // Robolectric's WebView shadow keeps interfaces added by name; without one called
        // "BDAction" bridge is null and fromPage fails.
        bridge = shadowOf((WebView) web.findViewById(R.id.webView_authShop)).getJavascriptInterface("BDAction");
    }

    /** The page opens with the token; its photo call uploads the picked licence photo and hands the URL to the page; its category goes back. */
    @Test
    public void pageUploadsAPhotoAndSendsACategoryBack() throws Exception {
        final WebView page = (WebView) web.findViewById(R.id.webView_authShop);
        // The token saved at login is appended to the given URL as "&t=".
        assertEquals(Constants.loginConfig.getBusinesstype() + "?isTurn=false&t=" + SharedPreferencesUtil.getData("login_token", ""),
                shadowOf(page).getLastLoadedUrl());
        fromPage("sendPhoto", "zhizhao");
        // No view is clicked here, because the page's call has already asked for the photo.
        byte[] photo = AuthSteps.pickPhoto(web, null);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl().startsWith("javascript:setImgSrc('zhizhao','");
            }
        });
        // Splitting javascript:setImgSrc('zhizhao','URL'...) on single quotes gives
        // "javascript:setImgSrc(", "zhizhao", "," and then the URL at index 3.
        String url = shadowOf(page).getLastLoadedUrl().split("'")[3];
        assertArrayEquals(photo, AuthSteps.served(url));

        // The arguments are two id-name pairs, and only the second pair comes back as secondId and
        // secondName.
        fromPage("sendBussType", "300", "零售", "310", "超市便利");
        assertTrue(web.isFinishing());
        assertEquals(11, shadowOf(web).getResultCode());
        assertEquals("310|超市便利", shadowOf(web).getResultIntent().getStringExtra("secondId") + "|"
                + shadowOf(web).getResultIntent().getStringExtra("secondName"));
    }

    /** The page's calls open the shop pages and post the events the other screens reload on. */
    @Test
    public void pageCallsOpenScreensAndPostEvents() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Type 1 and shop 101 must end up as the query of SHOP_CHOOSE in the started screen's
            // "url" extra.
            fromPage("modifyShopInfo", "", "1", "101");
            assertEquals(Constants.SHOP_CHOOSE + "?type=1&shopId=101", TestSupport.nextStarted().getStringExtra("url"));
            fromPage("turnToShopCheck");
            // This start is not seen at once, so waitStarted polls for it.
            Intent check = waitStarted();
            assertEquals(Constants.SHOP_ONCHECK, check.getStringExtra("url"));
            fromPage("goHome", "");
            assertEquals("com.galretix.business.activity.HomeActivity", waitStarted().getComponent().getClassName());
            fromPage("updateNoticeList");
            assertTrue(web.isFinishing());
            // Four calls produce exactly two events, a ServerDetailEvent first and then a
            // ShopNotice.
            assertEquals(2, events.got.size());
            assertTrue(events.got.get(0) instanceof ServerDetailEvent && events.got.get(1) instanceof ShopNotice);
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus even when
            // an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }

    private static Intent waitStarted() throws Exception {
        // A one-cell array lets the anonymous Callable hand the intent out, since it cannot assign
        // a local variable.
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = TestSupport.nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Calls the bridge method as the page's script does: on the WebView's bridge thread, not the main one. */
    private void fromPage(final String method, final String... args) throws Exception {
        // A failure on the other thread would not fail the test, so it is stored here and rethrown
        // after join.
        final Throwable[] failed = new Throwable[1];
        // The thread is named "JavaBridge", the name Android's WebView gives the thread its script
        // calls arrive on.
        Thread js = new Thread(new Runnable() {
            public void run() {
                try {
                    // Every argument is a String, so the method is found by name and arity; goHome
                    // with "" resolves goHome(String).
                    Class<?>[] types = new Class<?>[args.length];
                    java.util.Arrays.fill(types, String.class);
                    bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
                } catch (Throwable t) {
                    failed[0] = t;
                }
            }
        }, "JavaBridge");
        js.start();
        // join makes the call and any stored failure complete before they are checked.
        js.join();
        if (failed[0] != null) {
            throw new AssertionError(method + " failed on the bridge thread", failed[0]);
        }
        // Work the bridge method posted to the main thread runs here, before the caller asserts on
        // its effects.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
