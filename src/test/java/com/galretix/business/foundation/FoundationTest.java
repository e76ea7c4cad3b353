/*
 * Exercises the shared request and helper layer directly against the test backend. It covers
 * CryptUtil's saved-password round trip, RequestTaskManager posts and gets, AsyncRequestUtil with
 * two requests in flight, a multipart upload read back by its URL, and how AuthShopActivity web
 * screens close one another. The post helper turns key-value pairs into a params map, records each
 * handler form reached as a prefixed string and returns them sorted. data pulls the payload out of
 * a recorded success. Constants.TOKEN is static state that some tests set.
 */
package com.galretix.business.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.AuthShopActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CryptUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved password's cipher, the request layer's envelope and callbacks (both request paths), the web screen stack. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * The application context that CryptUtil and RequestTaskManager are given.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** The saved password comes back with its phone only; another phone gives "", which WelcomeActivity takes as no saved account. */
    @Test
    public void savedPasswordComesBackOnlyWithItsPhone() {
        // Mode 1 produces the saved form and mode 2 reads it back; the phone given to mode 2 must
        // match the one given to mode 1.
        String saved = CryptUtil.enOrDecrypt(app, PASSWORD, PHONE, 1);
        assertNotEquals(PASSWORD, saved);
        assertEquals(PASSWORD, CryptUtil.enOrDecrypt(app, saved, PHONE, 2));
        assertEquals("", CryptUtil.enOrDecrypt(app, saved, "13900000000", 2));
    }

    /** status 0 gives data to both onSuccess forms, else msg, tag and status to all three onFailure forms; each once. */
    @Test
    public void envelopeReachesEveryOverriddenFormOnce() throws Exception {
        List<String> calls = post(Constants.WEB_LOGIN_URL, "mobile", PHONE, "password", PASSWORD);
        // A success reaches only the two onSuccess forms, so there are two entries, and sorting
        // puts success2 before success3.
        assertEquals(2, calls.size());
        // The payload is cut from the first entry. Its t value is the login token set into
        // Constants.TOKEN further down.
        String data = data(calls.get(0));
        String token = new JSONObject(data).getString("t");
        assertEquals(Arrays.asList("success2:" + data + "|操作成功", "success3:" + data + "|操作成功|tag"), calls);

        // A wrong password gives three failure entries; the third carries status 1 as its code.
        assertEquals(Arrays.asList("failure1:手机号或密码错误", "failure2:手机号或密码错误|tag", "failure3:手机号或密码错误|tag|1"),
                post(Constants.WEB_LOGIN_URL, "mobile", PHONE, "password", "wrong"));

        // The token t is added from Constants.TOKEN: without it the account's config is refused.
        assertTrue(post(Constants.WEB_CONFIG_URL).get(0).startsWith("failure1:"));
        // Once the static token is set, the next config request carries it and the answer lists
        // shopList.
        Constants.TOKEN = token;
        assertTrue(post(Constants.WEB_CONFIG_URL).get(0).contains("shopList"));
    }

    /** Two requests in flight through AsyncRequestUtil: each result reaches the callback it was made with. */
    @Test
    public void asyncResultsReachTheirOwnCallbacks() throws Exception {
        // An AuthShopActivity supplies the Activity that AsyncRequestUtil.getInstance needs; the
        // page it shows plays no part.
        Activity screen = web("a");
        final List<String> calls = new ArrayList<String>();
        // One login is right and one is wrong. Each callback records its own mobile, so a crossed
        // result would pair a phone with the other's outcome.
        for (final String mobile : new String[]{PHONE, "13900000000"}) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("password", PASSWORD);
            AsyncRequestUtil.getInstance(screen).doAsyncRequest(Constants.WEB_LOGIN_URL, params, new AsyncRequestCallback() {
                public void requestResult(int code, String result) {
                    calls.add(mobile + ":" + result.contains("\"status\":0"));
                }
            });
        }
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return calls.size() == 2;
            }
        });
        // Sorting makes the check independent of which answer arrives first.
        Collections.sort(calls);
        assertEquals(Arrays.asList(PHONE + ":true", "13900000000:false"), calls);
    }

    /** A File value goes as multipart: ShopDecorate's cover upload keeps the file, and its URL gives the same bytes back (GET for bytes). */
    @Test
    public void fileValueIsUploadedAsMultipart() throws Exception {
        // The upload endpoint needs a token, so one is taken from a direct login post.
        Constants.TOKEN = TestSupport.post("shop/login.json", "mobile", PHONE, "password", PASSWORD).getJSONObject("data").getString("t");
        // These exact bytes are compared after the round trip, so any change made on the way fails
        // the test.
        byte[] bytes = {-1, -40, 13, 10, 0, 45, 45, 13, 10, -1, -39};
        File picture = File.createTempFile("cover", ".jpg");
        picture.deleteOnExit();
        Files.write(picture.toPath(), bytes);
        // A File value in the params makes the post go as multipart; the success payload holds the
        // banner URL of the stored file.
        String banner = new JSONObject(data(post(Constants.DECORATION, "image", picture).get(0))).getString("banner");
        final Object[] got = new Object[1];
        // The GET answer is expected as raw bytes, which is why the result is cast to byte[]
        // below.
        new RequestTaskManager().requestDataByGet(app, "image", banner, null, new RequestHandler() {
            public void onSuccess(Object result, String info) {
                got[0] = result;
            }
        });
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertArrayEquals(bytes, (byte[]) got[0]);
    }

    /** A web page's backShopSaleopen opens the next page and closes the two web screens under it; the title's back closes one. */
    @Test
    public void webScreensCloseByCount() throws Exception {
        AuthShopActivity first = web("a"), second = web("b"), third = web("c");
        WebView page = (WebView) third.findViewById(R.id.webView_authShop);
        ((AuthShopActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("goHomeInterface")).backShopSaleopen("", "1");
        assertTrue(third.isFinishing() && second.isFinishing());
        assertFalse(first.isFinishing());
        Activity next = TestSupport.follow();
        assertEquals(Constants.SHOP_SALEOPEN + "?from=1", next.getIntent().getStringExtra("url"));
        // iv_left is the title's back, which closes only the screen it sits on.
        next.findViewById(R.id.iv_left).performClick();
        assertTrue(next.isFinishing());
        assertFalse(first.isFinishing());
    }

    private AuthShopActivity web(String url) {
        return TestSupport.launch(AuthShopActivity.class, new Intent(app, AuthShopActivity.class).putExtra("url", url));
    }

    /** Posts through RequestTaskManager and returns the handler forms reached, sorted, once the request is done. */
    private List<String> post(String url, Object... keyValues) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // keyValues must come in pairs, key then value; "mobile", PHONE becomes one map entry.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        final List<String> calls = new ArrayList<String>();
        // "tag" is the request tag that the three-argument success form and the two- and
        // three-argument failure forms report back.
        new RequestTaskManager().requestDataByPost(app, url, "tag", params, new MyRequestHandler() {
            public void onSuccess(Object data, String msg) {
                calls.add("success2:" + data + "|" + msg);
            }

            public void onSuccess(Object data, String msg, String tag) {
                calls.add("success3:" + data + "|" + msg + "|" + tag);
            }

            public void onFailure(Object msg) {
                calls.add("failure1:" + msg);
            }

            public void onFailure(Object msg, String tag) {
                calls.add("failure2:" + msg + "|" + tag);
            }

            public void onFailure(Object msg, String tag, String code) {
                calls.add("failure3:" + msg + "|" + tag + "|" + code);
            }
        });
        // The wait ends on the first recorded call, so the counts checked by callers rely on every
        // form being reached by then.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !calls.isEmpty();
            }
        });
        Collections.sort(calls);
        return calls;
    }

    /** The data part of a recorded onSuccess call. */
    private static String data(String call) {
        // For success2:{"t":"a"}|操作成功 this gives {"t":"a"}. The first colon ends the prefix, and
        // the first bar ends the payload.
        return call.substring(call.indexOf(':') + 1, call.indexOf('|'));
    }
}
