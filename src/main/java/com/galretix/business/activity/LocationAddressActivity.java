/*
 * Lets the user pick a shop location either on a web page or by a device location fix, and hands
 * the result back to the caller. The page URL comes from the launching intent, with the stored
 * login token added as a t query parameter. The page reports a pick through the JavaScript bridge
 * named BDAction; the locate button fills the same fields from an AMap fix. The title-bar confirm
 * sends whatever those fields hold last.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.LocationUtils;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;

public class LocationAddressActivity extends BaseActivity implements View.OnClickListener {
	private WebView myWebView;
	private TextView tv_address, tv_address_detail;
	private String url;
	private LoadingDialog dialog;
	private ImageButton btn_location;
	/**
	 * locationstr holds "longitude,latitude"; province, shopName, city and area stay null until a
	 * pick, so save sends null for them if nothing was picked.
	 */
	private String locationstr = "", PCD = "", address_detail = "", province, shopName, city, area;
	private LinearLayout ll_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_location_address);
		initTitleBar();
		initView();
		dialog = new LoadingDialog(LocationAddressActivity.this,
				R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
	}

	private void initTitleBar() {
		setTitle("选择位置");
		set_Tvright("确认");
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	private void initView() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		myWebView = (WebView) findViewById(R.id.webView_authShop);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		btn_location = (ImageButton) findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);
        url=getIntent().getStringExtra("url");
		// The caller's previous province/city/district line and detail address are shown until a
		// new pick replaces them.
		PCD = getIntent().getStringExtra("PCD");
		address_detail = getIntent().getStringExtra("address_detail");
		tv_address_detail.setText(PCD+"\n"+address_detail + "  ");
		tv_address.setVisibility(View.GONE);

		// 不显示webview缩放按钮
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String userAgent = myWebView.getSettings().getUserAgentString();
		myWebView.getSettings().setUserAgentString(userAgent);
		// The page reaches WebAppInterface under the name BDAction; this needs the JavaScript
		// setting above.
		myWebView.addJavascriptInterface(new WebAppInterface(), "BDAction");
		myWebView.setWebViewClient(new WebViewClient() {
		});
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		String token = (String) SharedPreferencesUtil.getData("login_token", "");
		// The token is appended only when stored and when a URL was passed, using "&" if a query
		// exists and "?" otherwise: "page?a=1" becomes "page?a=1&t=TOKEN".
		if (!TextUtils.isEmpty(token)&&url!=null) {
			if(url.contains("?")){
				url=url+"&t="+token;
			}else{
				url=url+"?t="+token;
			}

		}
		myWebView.loadUrl(url);
	}

	@Override
	public void rightNavClick() {

	}

	public class WebAppInterface {
		@JavascriptInterface
		public void getLocationInfo(String name,String lng, String lat,String
									address,String ProvinceName,String CityName,
									String DistrictWideAreaName) {
			// The bridge runs on the WebView's thread; the fields and views are set on the UI
			// thread, where save() reads them.
			runOnUiThread(new Runnable() {
				public void run() {
			// The page's strings are joined as given, giving the same "lng,lat" form the locate
			// button builds.
			locationstr = lng + "," + lat;
			address_detail = address;
			province=ProvinceName;
			city=CityName;
			area=DistrictWideAreaName;
			shopName=name;
			tv_address.setVisibility(View.GONE);
			tv_address_detail.setText(CommonUtil.getAddress(ProvinceName, CityName, DistrictWideAreaName)
					+"\n"+CommonUtil.isNull(address));
				}
			});
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_location:
			loadLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * A null error string means success; otherwise the string is shown as a toast and the fields
	 * keep their values.
	 */
	private void loadLocation() {
		LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
			@Override
			public void onLocation(AMapLocation aMapLocation, String str) {
				if(str==null){
					locationstr = aMapLocation.getLongitude() + "" + ","
							+ aMapLocation.getLatitude();
					tv_address_detail.setText(CommonUtil.getAddress(aMapLocation.getProvince(),
							aMapLocation.getCity(),aMapLocation.getDistrict())
							+"\n"+aMapLocation.getStreet()
							+ aMapLocation.getStreetNum()
							+ aMapLocation.getPoiName());
					// The detail is street plus number plus POI name, matching the second line
					// shown above.
					address_detail = CommonUtil.isNull(aMapLocation.getStreet()
							+ aMapLocation.getStreetNum() + aMapLocation.getPoiName());
					province=aMapLocation.getProvince();
					city=aMapLocation.getCity();
					area=aMapLocation.getDistrict();
					// Cleared so a shop name from an earlier page pick is not returned with a
					// device fix.
					shopName = "";
				}else{
					MyToast.showToast(LocationAddressActivity.this, str);
				}
			}
		});
	}

	private void save() {
		Intent intent = new Intent(LocationAddressActivity.this,
				StoreInputActivity.class);
		intent.putExtra("address_detail", address_detail);
		intent.putExtra("locationstr", locationstr);
		intent.putExtra("shopName", shopName);
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("area", area);
		// The caller must match result code 44 and the extra keys set above to read the pick.
		setResult(44, intent);
		finish();
	}
}
