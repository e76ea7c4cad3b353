/*
 * Shows the web page for one insurance product, which is passed in the intent under the key
 * "insurince". onCreate reads that product and sets its name as the title. It then calls
 * findViewById, which locates the WebView and calls init. init turns on JavaScript and zoom and
 * sets the wide viewport, builds a query URL from the product's codes, amount, type and agent code
 * plus the token, and loads that URL. Links tapped inside the page load in the same WebView.
 */
package com.galretix.business.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.InsuranceList;

@SuppressLint("SetJavaScriptEnabled")
public class InsuranceDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView_insurince;
	private InsuranceList.Insurances insurances;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_insurincedetail);
		insurances = new InsuranceList.Insurances();
		// The extra is required: when it is absent the cast yields null, and the getInsProductName
		// call on the next line throws.
		insurances = (InsuranceList.Insurances) getIntent().getSerializableExtra("insurince");
		setTitle(insurances.getInsProductName());
		hidebtn_right();
		findViewById();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void init() {
		WebSettings webSettings = webView_insurince.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView_insurince.setVerticalScrollBarEnabled(false);
		String url = Constants.INSURANCE + "?insCode="
				+ insurances.getInsCode() + "&insProductCode="
				+ insurances.getInsProductCode() + "&insProductAmount="
				+ insurances.getInsProductAmount() + "&t=" + Constants.TOKEN
				+ "&type=" + insurances.getType() + "&agentCode="
				+ insurances.getAgentCode();
		webView_insurince.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView_insurince.loadUrl(url);
				return true;
			}
		});
		webView_insurince.loadUrl(url);
	}

	private void findViewById() {
		webView_insurince = (WebView) findViewById(R.id.webView_insurince);
		init();
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
