/*
 * Hosts shop-authentication and related shop pages in a WebView and bridges the page's JavaScript
 * calls to native navigation, photo upload and events. initView appends the saved login token to
 * the incoming url and loads it. The page calls WebAppInterface under two names. sendPhoto opens
 * the media picker; the chosen file goes through onSelectedMediaChanged to connUploadFileService,
 * and a successful upload calls the page's setImgSrc through loadJS. File inputs inside the page
 * are served by the WebChromeClient chooser callbacks, and onActivityResult completes them.
 */
package com.galretix.business.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.AppManagerWEB;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.ServerDetailEvent;
import com.galretix.business.model.Catalog;
import com.galretix.business.model.ShopNotice;
import com.galretix.business.util.ConfigInitUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthShopActivity extends BaseActivity implements ExtendMediaPicker.OnMediaPickerListener {

	LinearLayout ll_all;
	private WebView myWebView;
	private String title, url;
	/**
	 * Set by sendPhoto. It picks the upload endpoint ("zhizhao" uses BUSINESSLICENSE) and is
	 * passed back as the first argument of setImgSrc.
	 */
	private String uploadImgType = "";
	/**
	 * Holds the URL from the last upload response whose type was "object". loadJS sends it to the
	 * page.
	 */
	private String uploadImgUrl = "";
	ExtendMediaPicker mPickerImage;
	public static final int REQUEST_SELECT_FILE = 100;

	/**
	 * Pending callback for the single-Uri openFileChooser variants, completed under
	 * FILECHOOSER_RESULTCODE.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser, completed under REQUEST_SELECT_FILE.
	 */
	public ValueCallback<Uri[]> uploadMessage;

	private final static int FILECHOOSER_RESULTCODE = 1;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_auth_shop);
		// This activity is registered with both AppManagerWEB and AppManager, so the
		// finishActivity calls below and finishActivityAll in intentHome can close it.
		AppManagerWEB.getInstance().addActivity(this);
		finishNum = 1;
		this.url = getIntent().getStringExtra("url");

		initTitleBar();

		initView();

		mPickerImage = new ExtendMediaPicker(this);
		AppManager.getInstance().addActivity(this);

		// Built once in onCreate, before any upload, because connUploadFileService shows it and
		// every response path cancels it.
		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
				R.style.Theme_dialog);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Always 1 here. The back button passes it to AppManagerWEB.finishActivity.
	 */
	private int finishNum = 1;

	/**
	 * 设置标题栏
	 */
	private void initTitleBar() {

		hidebtn_right();
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭当前画面
				AppManagerWEB.getInstance().finishActivity(finishNum);
			}
		});
	}

	private LoadingDialog dialog;

	private void initView() {

		ll_all = (LinearLayout) findViewById(R.id.ll_all);

		myWebView = (WebView) this.findViewById(R.id.webView_authShop);

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		myWebView.setVerticalScrollBarEnabled(false);
		// 不使用缓存加载
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String userAgent = myWebView.getSettings().getUserAgentString();
		myWebView.getSettings().setUserAgentString(userAgent);

		// One interface class is exposed under two JavaScript names, so pages calling either name
		// reach the same methods.
		myWebView.addJavascriptInterface(new WebAppInterface(),
				"goHomeInterface");
		myWebView.addJavascriptInterface(new WebAppInterface(), "BDAction");

		myWebView.setWebViewClient(new WebViewClient());

		myWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				setTitle(title);
			}

			// Every openFileChooser variant stores the callback and starts an image-only chooser
			// under FILECHOOSER_RESULTCODE. onActivityResult then delivers the chosen Uri, or
			// null.
			protected void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

				// A callback still pending from an earlier chooser is completed with null before
				// being replaced, so the page's earlier file input does not stay waiting.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;

				boolean isFinishActivity = true;
				// FileChooserParams.createIntent exists only from API 21, so the intent is built
				// inside this check.
				if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.LOLLIPOP)) {
					Intent intent = fileChooserParams.createIntent();
					try {
						startActivityForResult(intent, REQUEST_SELECT_FILE);
					} catch (ActivityNotFoundException e) {
						// When no app can handle the chooser, the callback is dropped and false is
						// returned, telling the WebView that no chooser was shown.
						uploadMessage = null;
						Toast.makeText(getApplicationContext(),
								"Cannot Open File Chooser", Toast.LENGTH_LONG).show();
						return false;
					}
				}
				return isFinishActivity;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

		});

		String token = (String) SharedPreferencesUtil.getData("login_token", "");
		// The token is added as query parameter t. For example, "a/b" becomes "a/b?t=TOKEN" and
		// "a/b?x=1" becomes "a/b?x=1&t=TOKEN". An empty token or a null url leaves url unchanged.
		if (!TextUtils.isEmpty(token) && url != null) {
			if (url.contains("?")) {
				url = url + "&t=" + token;
			} else {
				url = url + "?t=" + token;
			}
		}
		// 日志中不带登录令牌
		Log.i("url", getIntent().getStringExtra("url"));

		myWebView.loadUrl(url);

	}

	public class WebAppInterface {

		@JavascriptInterface
		public void buyOrder() {
			Intent intent = new Intent(AuthShopActivity.this,
					BuyHistoryActivity.class);
			startActivity(intent);
			startAnimActivity(true);
			finish();
		}

		@JavascriptInterface
		public void goHome(String toast) {

			intentHome();
		}

		@JavascriptInterface
		public void goFixture(String toast) {
			finish();
		}

		// 拍照上传
		@JavascriptInterface
		public void sendPhoto(String imgType) {
			// The type is stored before the picker opens, so the later upload and the setImgSrc
			// call both see the type for this request.
			uploadImgType = imgType;
			// The picker shows a view anchored to ll_all, so it is opened on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
			mPickerImage.setOnMediaPickerListener(AuthShopActivity.this);

			mPickerImage.showPickerView(true, ll_all);
			mPickerImage.setIspeitu(true);
				}
			});
		}

		// 选择行业
		@JavascriptInterface
		public void sendBussType(String fristId, String fristName,
				String secondId, String secondName) {
			Log.d("行业选择", fristName + ":" + fristId + ";  " + secondName + ":"
					+ secondId);
			Intent in = new Intent(AuthShopActivity.this,
					StoreInputActivity.class);
			in.putExtra("fristId", fristId);
			in.putExtra("fristName", fristName);
			in.putExtra("secondId", secondId);
			in.putExtra("secondName", secondName);
			// Result code 11 carries the four chosen industry values back to whichever activity
			// started this one for a result.
			setResult(11, in);
			AuthShopActivity.this.finish();

		}

		@JavascriptInterface
		public void toShopSign(String url) {
			turn(Constants.SHOP_SIGN);
		}

		// 修改店铺信息
		@JavascriptInterface
		public void modifyShopInfo(String url, String type, String shopId) {
			// For example, type "2" and shopId "7" open a new page at SHOP_CHOOSE +
			// "?type=2&shopId=7".
			turn(Constants.SHOP_CHOOSE + "?type=" + type + "&shopId=" + shopId);
		}
		
		@JavascriptInterface
		public void backShopSaleopen(String url,String from){
			// Opens a new instance of this screen at SHOP_SALEOPEN with the page's from value,
			// then passes 2 to AppManagerWEB.finishActivity.
			Intent in = new Intent(AuthShopActivity.this, AuthShopActivity.class);
			in.putExtra("url", Constants.SHOP_SALEOPEN+"?from="+from);
			startActivity(in);
			startAnimActivity(true);
			AppManagerWEB.getInstance().finishActivity(2);
		}
		
		@JavascriptInterface
		public void turnToShopCheck(){
			turnAuthSuccess();
		}
		
		@JavascriptInterface
		public void updateCatalogList(){
			// EventBus subscribers to Catalog receive this so they can reload, and then 1 is
			// passed to AppManagerWEB.finishActivity. updateNoticeList does the same with
			// ShopNotice.
			EventBus.getDefault().post(new Catalog());
			AppManagerWEB.getInstance().finishActivity(1);
		}
		
		@JavascriptInterface
		public void updateNoticeList(){
			EventBus.getDefault().post(new ShopNotice());
			AppManagerWEB.getInstance().finishActivity(1);
		}
	}

	private void intentHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		startAnimActivity(true);
		// Home is started first, then AppManager's finishActivityAll is called.
		AppManager.getInstance().finishActivityAll();
	}

	private void connUploadFileService(final String fileName) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filePath", fileName);
		params.put("fileType", "1");
		String url = "";
		// Uploads of type "zhizhao" go to BUSINESSLICENSE; any other type, including the initial
		// empty string, goes to WEB_UPLOAD_FILE_URL.
		if(uploadImgType.equals("zhizhao")){
			url=Constants.BUSINESSLICENSE;
		}else{
			url=Constants.WEB_UPLOAD_FILE_URL;
		}
		dialog.show();
		UploadFileUtil.getInstance().doAsyncRequest(url, params,

		new AsyncRequestCallback() {
			@Override
			public void requestResult(int status, String result) {
				// Status 0 from the upload utility means the request completed. Any other status
				// shows the raw result as a toast.
				if (status == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							// {"type":"object","data":{"url":...},"status":0,"msg":...}

							String type = resultJson.getString("type");
							// Only "object" responses update uploadImgUrl. The "string" and
							// "array" types leave the previous URL in place.
							if (type.equals("object")) {
								JSONObject dataJson = resultJson
										.getJSONObject("data");

								uploadImgUrl = dataJson.getString("url");
							} else if (type.equals("string")) {
								resultJson.getString("data");
							} else if (type.equals("array")) {

							}
							String msg = resultJson.getString("msg");
							int status1 = resultJson.getInt("status");
							dialog.cancel();
							// The JSON status decides the next step: 0 pushes the image to the
							// page, and anything else shows the server's msg.
							if(status1==0){
								loadJS();
							}else{
								MyToast.showToast(AuthShopActivity.this, msg);
							}
							

						} catch (JSONException e) {
							e.printStackTrace();
							dialog.cancel();
							MyToast.showToast(AuthShopActivity.this, "Failed to Upload Image");
						}
					}
				} else {
					dialog.cancel();
					MyToast.showToast(AuthShopActivity.this, result);

				}
			}
		});

	}

	private void loadJS() {

		// For type "logo" and URL "u", this loads javascript:setImgSrc('logo','u'), which runs in
		// the current page.
		String jsCall = "javascript:setImgSrc('" + uploadImgType
				+ "','" + uploadImgUrl + "')";

		myWebView.loadUrl(jsCall);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The media picker receives every result first, so its own camera and gallery requests are
		// completed before the chooser codes are checked.
		if (mPickerImage != null) {

			mPickerImage.onActivityResult(requestCode, resultCode, data);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			// On API 21 and later, only REQUEST_SELECT_FILE is handled here. parseResult gives
			// null on cancel, which clears the page's pending file input.
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
						.parseResult(resultCode, data));
				uploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == this.mUploadMessage)
				return;
			Uri result = null;
			// A cancelled or empty result still completes the callback, with null, so the page's
			// file input is released.
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else
			Toast.makeText(getApplicationContext(), "Failed to Upload Image",
					Toast.LENGTH_LONG).show();

	}

	@Override
	public void rightNavClick() {

	}

	public void turn(String url) {
		// Each call opens a new instance of this screen, so the new instance's initView appends
		// the login token to the target url again.
		Intent in = new Intent(this, AuthShopActivity.class);
		in.putExtra("url", url);
		startActivity(in);
		startAnimActivity(true);
	}

	@Override
	public void onSelectedMediaChanged(String mediaUri) {

		// The picked media path is uploaded directly and passed as the filePath parameter.
		connUploadFileService(mediaUri);

	}

	private void turnAuthSuccess() {
		// ServerDetailEvent is posted first. The check page opens only after ConfigInitUtil
		// reports back, and then 2 is passed to AppManagerWEB.finishActivity.
		EventBus.getDefault().post(new ServerDetailEvent());

		new ConfigInitUtil().connConfigService(AuthShopActivity.this,
				new ConfigInitUtil.InitConfigCallback() {

					@Override
					public void callback() {
						Intent in = new Intent(AuthShopActivity.this,
								AuthShopActivity.class);
						in.putExtra("url", Constants.SHOP_ONCHECK);
						startActivity(in);
						startAnimActivity(true);
						AppManagerWEB.getInstance().finishActivity(2);
					}

				});

	}
}
