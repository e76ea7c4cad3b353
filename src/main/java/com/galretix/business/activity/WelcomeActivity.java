/*
 * Splash screen that decides where the app opens. It first posts a version query. If the server
 * reports a higher version code than the installed one, it shows an update dialog. Otherwise, or
 * when the query fails or cannot be parsed, it logs in with the phone and password stored in
 * shared preferences. A login with status 0 fills Constants.TOKEN and OWNCODE and requests the
 * user configuration, which is saved and then triggers a delayed jump to HomeActivity or
 * FirstActivity, depending on the token read at start. With no stored account the app goes
 * straight to FirstActivity, and a failed, empty or malformed response leads to LoginActivity.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.UserConfig;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.receiver.PushHelperUtil;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends InstrumentedActivity {

	String token;
	String account;
	String password;
	int time = 8000;

	/**
	 * The token read from "login_token" here is kept in the field for dealJump, which runs only
	 * after both the login and the config requests succeed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		noTitleView();
		AppManager.getInstance().addActivity(this);
		// 判断之前是否登录过
		token = (String) SharedPreferencesUtil.getData("login_token", "");
		// 请求版本更新信息
		connUpdateService();
		Uri uridata = getIntent().getData();
		if (uridata != null) {
			String data = uridata.getQueryParameter("data");
		}
	}

	/**
	 * From API 19 (KitKat) on, the status and navigation bars are made translucent.
	 */
	public void noTitleView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/**
	 * Sends app_type "2" and passes VERSION_CONFIG for both string arguments; onSuccess checks the
	 * returned tag against that constant.
	 */
	private void connUpdateService() {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("app_type", "2");
		new RequestTaskManager().requestDataByPost(this, Constants.VERSION_CONFIG, Constants.VERSION_CONFIG, reqMap,
				mHandler);

	}

	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String url, String tag) {
			super.onSuccess(result, url, tag);
			if (tag.equals(Constants.VERSION_CONFIG))
				getUpdate(result);

		}

		// A failed version check shows the error text and still goes on to the stored-login
		// attempt.
		@Override
		public void onFailure(Object result) {
			super.onFailure(result);
			MyToast.showToast(WelcomeActivity.this, result.toString());
			connLoginService();
		}
	};

	/**
	 * Reads the {type, data, msg, status} envelope: status 0 saves the account and then the "data"
	 * object as config, while a nonzero status, a JSONException, an empty body or a nonzero
	 * requestCode each go to LoginActivity.
	 */
	private void connConfigService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int requestCode, String result) {
				if (requestCode == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							JSONObject dataJson = null;
							if (type.equals("object")) {
								dataJson = resultJson.getJSONObject("data");
							} else if (type.equals("string")) {

								resultJson.getString("data");

							} else if (type.equals("array")) {

							}
							// The value is discarded, but if the "msg" key is missing this throws
							// and the user goes to LoginActivity.
							resultJson.getString("msg");
							int status = resultJson.getInt("status");
							if (status == 0) {
								saveAccount();
								saveConfig(dataJson);

							} else {// 重新登录
								startLoginActivity();
							}
						} catch (JSONException e) {// 后台错误,重新登录
							startLoginActivity();

						}

					} else {
						startLoginActivity();
					}
				} else {// 请求不成功,重新登录

					startLoginActivity();

				}

			}
		}, 5000);
	}

	/**
	 * Stores the parsed config in the static Constants.loginConfig, saves its auth code, then
	 * starts the delayed jump.
	 */
	private void saveConfig(JSONObject configJson) {
		UserConfig userConfig = GsonUtils.fromJson(configJson.toString(), UserConfig.class);
		Constants.loginConfig = userConfig;
		SharedPreferencesUtil.saveData("authCode", Constants.loginConfig.getAuthCode());
		dealJump();
	}

	/**
	 * 获取更新内容
	 * 
	 * @param result
	 */
	private void getUpdate(Object result) {
		JSONObject object;
		try {
			object = new JSONObject(result.toString());
			// b_version_code arrives as a string and is parsed to int. For example, a server value
			// of "12" against installed 11 shows the dialog, while 11 or lower goes on to login. A
			// non-numeric value throws and also goes on to login.
			int netVersionCode = Integer.valueOf(object.getString("b_version_code"));
			int localVersionCode = CommonUtil.getVersionCode(this);
			if (netVersionCode > localVersionCode) {
				String title = object.getString("b_app_name") + "(" + object.getString("b_version") + ")\n更新内容";
				String content = object.getString("b_content");
				final String url = object.getString("b_download");
				// Neither button continues to login: "退出" finishes every activity AppManager
				// holds, and "立即更新" opens the download URL with ACTION_VIEW.
				DialogTips.showDialog(this, title, content, "退出", "立即更新", new DialogTips.OnClickCancelListener() {
					@Override
					public void clickCancel(View view) {
						DialogTips.dismissDialog();
						AppManager.getInstance().finishActivityAll();
					}
				}, new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View view) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}, false, false);
			} else {
				connLoginService();
			}
		} catch (Exception e) {
			connLoginService();
		}

	}

	private void dealJump() {
		// A new thread waits 2000 ms before choosing the next screen; if it is interrupted, it
		// prints the trace and continues.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Class<?> intentClass;
				// The token field is set only in onCreate, before this launch's login saves a new
				// one, so a device with no earlier saved token reaches FirstActivity even after
				// this auto-login succeeds.
				if (TextUtils.isEmpty(token)) {
					intentClass = FirstActivity.class;
				} else {
					intentClass = HomeActivity.class;
				}
				Intent intent = new Intent(getApplicationContext(), intentClass);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}
		}).start();

	}

	private void connConfigService() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Constants.TOKEN was filled by the login reply just before; "t" is left out when it is
		// empty.
		if (!TextUtils.isEmpty(Constants.TOKEN)) {
			requestParams.put("t", Constants.TOKEN);
		}
		connConfigService(requestParams, Constants.WEB_CONFIG_URL);
	}

	private void connLoginService() {
		// 获取手机号
		String account = (String) SharedPreferencesUtil.getData("login_phone", "");
		// 获取密码
		String password = (String) SharedPreferencesUtil.getData("login_password", "");
		String data = (String) SharedPreferencesUtil.getData("login_token", "");
		// The stored password is passed through enOrDecrypt with mode 2, using the account, before
		// it is checked and sent.
		password = CryptUtil.enOrDecrypt(this, password, account, 2);

		// If either value is empty there is no saved login, so FirstActivity opens without any
		// request.
		if ((account.isEmpty() || password.isEmpty())) {
			// 进入FirstActivity
			Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
		} else {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("mobile", account);
			requestParams.put("password", password);
			connLoginService(requestParams, Constants.WEB_LOGIN_URL);
		}

	}

	private void connLoginService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int requestCode, String result) {
				if (requestCode == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							if (type.equals("object")) {
								// Token and own code go into Constants before status is checked;
								// saveAccount writes them to preferences only after the config
								// request succeeds.
								JSONObject dataJson = resultJson.getJSONObject("data");
								// 解析 t 字段
								Constants.TOKEN = dataJson.getString("t");
								Constants.OWNCODE = dataJson.getString("ownCode");
								String telephone = (String) SharedPreferencesUtil.getData("login_phone", "");
								// The push alias is set to the stored phone number.
								PushHelperUtil.setAlians(WelcomeActivity.this, telephone);
							} else if (type.equals("string")) {

								resultJson.getString("data");

							} else if (type.equals("array")) {

							}
							resultJson.getString("msg");
							int status = resultJson.getInt("status");
							// Only status 0 continues to the config request, and every other
							// outcome here leads to LoginActivity, as in connConfigService.
							if (status == 0) {
								connConfigService();
							} else {
								startLoginActivity();
							}
						} catch (JSONException e) {// 后台错误,重新登录
							startLoginActivity();

						}

					} else {
						startLoginActivity();
					}
				} else {// 请求不成功,重新登录

					startLoginActivity();

				}

			}
		});
	}

	private void startLoginActivity() {
		// Before the login screen opens, the push alias is set to the device id instead of a phone
		// number.
		PushHelperUtil.setAlians(this.getApplicationContext(), DeviceInfoUtil.getDeviceId(this.getApplicationContext()));
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * Reads the stored phone and password and passes the password through enOrDecrypt with mode 2
	 * and then mode 1, using the account. It then stores the result along with the token and own
	 * code held in Constants.
	 */
	private void saveAccount() {
		String account = (String) SharedPreferencesUtil.getData("login_phone", "");
		String password = (String) SharedPreferencesUtil.getData("login_password", "");
		password = CryptUtil.enOrDecrypt(this, password, account, 2);
		password = CryptUtil.enOrDecrypt(this, password, account, 1);
		SharedPreferencesUtil.saveData("login_password", password);
		SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
		SharedPreferencesUtil.saveData("ownCode", Constants.OWNCODE);
	}
}
