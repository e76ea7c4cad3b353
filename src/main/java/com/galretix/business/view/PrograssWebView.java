/*
 * A frame holding a WebView that fills it, plus a 3 dp horizontal progress bar added after it so
 * the bar is drawn on top. The chrome client moves the bar with page load progress and passes each
 * page title it receives to the title listener. Callers load pages through getWebView and should
 * set the listener before loading.
 */
package com.galretix.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView (JavaScript on) with a thin progress bar along its top edge that shows page loading and
 * hides when done; the page title goes to the webviewTitle listener.
 */
public class PrograssWebView extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private webviewTitle titleListener;

    public PrograssWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Converts 3 dp to pixels: at density 2 the bar is 6 px high, and the cast drops any
        // fraction.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden only at 100; any lower value shows it again, so a new page
                // load makes it reappear.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleListener.back(title);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setwebviewTitle(webviewTitle listener) {
        this.titleListener = listener;
    }

    public interface webviewTitle {
        /** The title of the page now shown. */
        void back(String title);
    }
}
