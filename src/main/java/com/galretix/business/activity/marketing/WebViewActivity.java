/*
 * Hosts a marketing page in an embedded WebView and lets the page's JavaScript open native
 * screens. onCreate reads the intent's "data" JSON and "url", and initView wires the web view
 * client, the "BDAction" bridge and the page-title callback before the URL is loaded. Links to
 * other hosts go to an external app, and load errors switch on a retry view. Screens started for a
 * result reload the page when they return OK. Bridge launches share one timestamp, so repeated
 * taps within two seconds are dropped, and an EventBus event of type "1" closes the screen.
 */
package com.galretix.business.activity.marketing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ActivityEvent;
import com.galretix.business.model.MarketList;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.PrograssWebView;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BaseActivity {

    /**
     * The inner WebView of webviews, taken in initView; every load and reload goes through it.
     */
    WebView webview;


    String url;

    /**
     * Activity parsed from the "data" extra; null when only a URL was passed. The bridge's
     * nextApply and nextAmend read it only after checking that data is non-empty.
     */
    MarketList cm;
    /**
     * The starting URL from the intent, and also the reference host for isSameHost.
     */
    String baseUrl;
    String data;
    /**
     * Written by onReceivedError with the URL that failed; being static, it holds the latest
     * failure from any instance.
     */
    public static String failingUrl;
    Activity context;
    @Bind(R.id.poster_apply)
    PrograssWebView webviews;
    /**
     * Cleared by onReceivedError and set again by the retry click; onPageFinished reads it to
     * choose between the content and the failure view.
     */
    boolean isLoadSuccess = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_poster);
        context = this;
        ButterKnife.bind(this);
        // Registered before initView may finish the activity; onDestroy unregisters in either
        // case.
        EventBus.getDefault().register(this);
        initView();
        // initView finishes the activity when there is nothing to show
        if (isFinishing()) {
            return;
        }
        url = baseUrl;
        LoadUrl();
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    void initView() {
        data = getIntent().getStringExtra("data");
        baseUrl = getIntent().getStringExtra("url");

        // A non-empty "data" is enough to stay open; without it a URL is required, or the activity
        // finishes before any web view setup.
        if (!TextUtils.isEmpty(data)) {
            cm = GsonUtils.fromJson(data, MarketList.class);
            setTitle(cm.actName);
        } else if (TextUtils.isEmpty(baseUrl)) {
            finish();
            return;
        }
        hidebtn_right();

        // The client and bridge must be set before LoadUrl runs in onCreate, so that they apply to
        // the first page.
        webview = webviews.getWebView();
        webview.setWebViewClient(getWebViewClient());
        // Pages call native code as window.BDAction.<method>, which the jsNext methods below
        // serve.
        webview.addJavascriptInterface(new jsNext(), "BDAction");
        // Once PrograssWebView reports a page title, it replaces the activity name taken from
        // data.
        webviews.setwebviewTitle(new PrograssWebView.webviewTitle() {
            @Override
            public void back(String title) {
                setTitle(title);
            }
        });
    }


    void LoadUrl() {
        LogUtils.e("网页", url);
        webview.loadUrl(url);
    }

    @Override
    public void rightNavClick() {

    }

    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isSameHost(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {

                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The failure view is refreshed after every page finish: it is hidden when no
                // error was reported and shown with a retry button when one was.
                if (isLoadSuccess)
                    super.onPageFinished(view, url);
                loadFails(isLoadSuccess);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("onReceivedError", errorCode + "/" + description + "/" + failingUrl);
                isLoadSuccess = false;
                WebViewActivity.this.failingUrl = failingUrl;
            }
        };
    }


    private boolean isSameHost(String target) {
        // Empty input returns false, so such links count as other hosts. Hosts compare
        // case-insensitively, and a base URL without a host never matches.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(target)) {
            return false;
        }
        String host = Uri.parse(baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    /**
     * true hides the failure view. false shows it with the retry text and a click handler that
     * sets the flag back before reloading, so the next finish clears the view unless a new error
     * arrives.
     */
    void loadFails(boolean isSueccss) {
        if (isSueccss) {
            loadFail(false);
        } else {
            loadFail(true, "请稍后再试", 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoadSuccess = true;
                    webview.reload();
                }
            });
        }
    }


    /**
     * Any text that does not parse as an int, null included, yields 0; for example "12" gives 12
     * and "abc" gives 0.
     */
    public int getSourceID(String actSourceId) {
        int sourceid = 0;
        try {
            sourceid = Integer.parseInt(actSourceId);
        } catch (Exception e) {

        }
        return sourceid;
    }
    /**
     * EventBus calls this on the main thread for each posted ActivityEvent; only type "1" closes
     * this screen.
     */
    public void onEventMainThread(ActivityEvent event) {
        if (event != null && "1".equals(event.getType())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every bridge launch that waits for a result uses request code 1 and the code is not
        // checked here, so any OK result reloads the page.
        if (resultCode == RESULT_OK) {
            webview.reload();
        }
    }

    class jsNext {
        public long time;

        @JavascriptInterface
        public void ActShopUserDetailRank(String actId, String actSourceId, String userId,int applyStatus) {
            if (System.currentTimeMillis() - time > 2000) {
                time = System.currentTimeMillis();
                Intent intent = new Intent(context, ClientApplyInfoActivity.class);
                intent.putExtra("actId", actId);
                intent.putExtra("userId", userId);
                intent.putExtra("actSourceid", actSourceId);
                intent.putExtra("actStatus", applyStatus);
                startActivityForResult(intent, 1);
                WebViewActivity.this.startAnimActivity(true);
            }
        }

        @JavascriptInterface
        public void ActShopUserDetailRank(String actId, String actSourceId, String userId) {
            if (System.currentTimeMillis() - time > 2000) {
                time = System.currentTimeMillis();
                Intent intent = new Intent(context, ClientApplyInfoActivity.class);
                intent.putExtra("actId", actId);
                intent.putExtra("userId", userId);
                intent.putExtra("actSourceid", actSourceId);
                startActivityForResult(intent, 1);
                WebViewActivity.this.startAnimActivity(true);
            }
        }

        @JavascriptInterface
        public void clientApply(String actId, String actSourceId) {
            //这里是点击报名时
            MarketList cm = new MarketList();
            cm.actId = actId;
            cm.actSourceid = actSourceId;
            // The MarketList carries only the id and source. A blank actId, or a source that
            // parses to 0 (zero, missing or non-numeric), shows the no-permission toast instead of
            // opening the apply screen.
            if (TextUtils.isEmpty(actId) || getSourceID(actSourceId) == 0) {
                MyToast.showToast(context, "你还没有权限去报名");
            } else {
                if (System.currentTimeMillis() - time > 2000) {
                    time = System.currentTimeMillis();
                    Intent intent = new Intent(context, ClientApplyActivity.class);
                    intent.putExtra("data", GsonUtils.toJson(cm));
                    startActivityForResult(intent, 1);
                    WebViewActivity.this.startAnimActivity(true);
                }
            }
        }

        @JavascriptInterface
        public void nextApply(String actId) {
            // Needs both the activity JSON and a login config, and opens the screen only when the
            // current shop is not the activity's source. The JSON is parsed afresh, so setting pid
            // leaves the field cm unchanged.
            if (!TextUtils.isEmpty(data) && Constants.loginConfig != null) {
                MarketList cm = GsonUtils.fromJson(data, MarketList.class);
                if (!Constants.loginConfig.getShopId().equals(cm.actSourceid)) {
                    if (System.currentTimeMillis() - time > 2000) {
                        time = System.currentTimeMillis();
                        Intent intent = new Intent(context, ApplyActivity.class);
                        cm.pid = actId;
                        intent.putExtra("data", GsonUtils.toJson(cm));
                        intent.putExtra("actId", TextUtils.isEmpty(actId) ? "" : actId);

                        startActivity(intent);
                        startAnimActivity(true);
                    }
                }

            }
        }

        @JavascriptInterface
        public void nextApply() {
            if (!TextUtils.isEmpty(data) && Constants.loginConfig != null) {
                // Same checks as the one-argument form, but forwards the original data JSON
                // unchanged.
                if (!Constants.loginConfig.getShopId().equals(cm.actSourceid)) {
                    if (System.currentTimeMillis() - time > 2000) {
                        time = System.currentTimeMillis();
                        Intent intent = new Intent(context, ApplyActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                        startAnimActivity(true);
                    }
                }
            }
        }

        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            WebViewActivity.this.startAnimActivity(false);
        }

        @JavascriptInterface
        public void nextAmend(String url, String data) {
            //修改活动信息
            if (!TextUtils.isEmpty(WebViewActivity.this.data)
                    && Constants.loginConfig != null) {
                if (!Constants.loginConfig.getShopId().equals(cm.actSourceid)) {
                    if (System.currentTimeMillis() - time > 2000) {
                        time = System.currentTimeMillis();
                        Intent intent = new Intent(context,
                                AmendActiveActivity.class);

                        intent.putExtra("data", data);

                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1);
                        WebViewActivity.this.startAnimActivity(true);
                    }
                }
            } else {
                // Without activity data or a login config, the page is sent to login instead.
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                WebViewActivity.this.startAnimActivity(false);
            }
        }

    }

}
