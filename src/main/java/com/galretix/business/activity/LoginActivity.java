/*
 * Phone-and-password login screen built on BaseActivity. onCreate binds the views, fills the
 * account field from the saved login_phone preference and wires the click listeners. A tap on the
 * login button checks both fields, shows the loading dialog and posts mobile and password to the
 * login URL. A successful reply stores t and ownCode in Constants and chains a config request that
 * sends that token. Only when the config request also succeeds are the account, the processed
 * password, the token and authCode saved and the home screen opened. Back and the left title
 * button both close all tracked activities and return to FirstActivity.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.UserConfig;
import com.galretix.business.receiver.PushHelperUtil;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.et_login_account)
	EditText etAccount;
	
	@Bind(R.id.et_login_pwd)
	EditText etPwd;

	@Bind(R.id.btn_login)
	SpecialButton btnLogin;

	@Bind(R.id.tv_login_forget)
	TextView tvForgetPwd;

	@Bind(R.id.tv_login_fast)
	TextView tvFastLogin;

	@Bind(R.id.tv_left)
	TextView left;

	@Bind(R.id.et_login_pwd_show)
	CheckBox cbShow;

	/**
	 * Progress dialog shown from the login tap until the login/config chain ends. It is created in
	 * initView, so onClick relies on onCreate having run first.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		// Must follow setContentLayout so the bound ids exist, and precede initView and the
		// listener setup, which dereference the bound fields.
		ButterKnife.bind(this);
		initTitleBar();
		initView();
		setOnViewListener();
		// Registers this screen with AppManager so that finishActivityAll, called on back or after
		// a successful login, also closes it.
		AppManager.getInstance().addActivity(this);

		cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// 如果选中，显示密码
				if (isChecked) {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 否则隐藏密码
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// After the type switch the selection is moved to the end of the text so typing
				// continues after the last character, e.g. position 6 for a six-character
				// password.
				Editable etable = etPwd.getText();
				if (etable instanceof Spannable) {
					Spannable spanText = (Spannable) etable;
					Selection.setSelection(spanText, etable.length());
				}
			}
		});
	}

	private void initTitleBar() {
		setTitle(R.string.title_login_name);
		set_Tvright("注册");
	}

	@Override
	public void leftNavClick() {
		// The left title button behaves like back: it clears the tracked activities and goes to
		// FirstActivity.
		startActivity();
		startAnimActivity(true);
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {

		// 创建连接服务器的Dialog
		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
				R.style.Theme_dialog);
		// An outside tap cannot dismiss the dialog while a request is pending.
		dialog.setCanceledOnTouchOutside(false);

        // 填入上次登录保存的手机号
        if (!TextUtils.isEmpty((String) SharedPreferencesUtil.getData(
                "login_phone", ""))) {
            // Only a non-empty saved phone number is filled in; the preference is read once for
            // the check and again for the value.
            etAccount.setText((String) SharedPreferencesUtil.getData(
                    "login_phone", ""));
        }
    }

	/**
	 * 给界面的几个TextView及按钮添加监听器
	 */
    private void setOnViewListener() {
		tvFastLogin.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
    }

    /**
	 * 连接服务器登陆服务，成功返回以后获取t，然后进行保存t，才可以进行下一步的请求数据，如果失败则提示返回的错误信息
	 * 
	 * @param params
	 * @param url
	 */
	private void connLoginService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int status, String result) {
						// 请求服务器成功
						if (status == 0) {
							// Status 0 only means the request itself succeeded; the body's own
							// status field below decides whether the login succeeded.
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(result);
									String type = resultJson.getString("type");
									// The type field tells how data is shaped: only an object
									// carries t and ownCode, and string or array replies leave
									// Constants unchanged.
									if (type.equals("object")) {
										JSONObject dataJson = resultJson
												.getJSONObject("data");
										Constants.TOKEN = dataJson.getString("t");
										Constants.OWNCODE = dataJson.getString("ownCode");
									} else if (type.equals("string")) {
										String dataObject = resultJson
												.getString("data");
									} else if (type.equals("array")) {
										
									}

									String msg = resultJson.getString("msg");
									int status2 = resultJson.getInt("status");
									// 登陆成功
									if (status2 == 0) {
										// The dialog stays open here because the config request
										// continues the chain and cancels it on every outcome.
										connConfigService();
									} else {
										dialog.cancel();
										MyToast.showToast(getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									dialog.cancel();
									// A malformed body or a missing type, msg or status key ends
									// up here, with the dialog closed and no toast.
									e.printStackTrace();
								}

							} else {
								dialog.cancel();
							}
						} else {
							dialog.cancel();
							// On a failed request the result text is shown as a toast, but only
							// when it is non-empty.
							if(!result.equals("")){
								MyToast.showToast(LoginActivity.this, result);
							}
						}
					}
				});
	}
	
	/**
	 * 请求登录后的配置信息，成功后保存帐号和配置，失败则提示返回的错误信息
	 * 
	 * @param params
	 * @param url
	 */
	private void connConfigService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int status, String result) {
						// 请求服务器成功
						if (status == 0) {
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(result);
									String type = resultJson.getString("type");
									// Stays null unless type is object; saveConfig receives
									// whatever is held here.
									JSONObject dataJson = null;
									if (type.equals("object")) {
										dataJson = resultJson
												.getJSONObject("data");
									} else if (type.equals("string")) {
										String dataObject = resultJson
												.getString("data");
									} else if (type.equals("array")) {
										
									}

									String msg = resultJson.getString("msg");
									int status2 = resultJson.getInt("status");
									// 获取配置成功
									if (status2 == 0) {
										dialog.cancel();
										// 保存登陆配置
										saveAccount();
										saveConfig(dataJson);
									} else {
										
										dialog.cancel();
										MyToast.showToast(getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									dialog.cancel();
									e.printStackTrace();
								}

							} else {
								dialog.cancel();
							}
						} else {
							dialog.cancel();
							// Unlike the login callback, the result is shown even when it is
							// empty.
							MyToast.showToast(LoginActivity.this, result);
						}
					}
				});
	}
	
	private void connConfigService(){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Sends the token stored by the login callback, so this must only run after a login reply
		// whose status was 0.
		requestParams.put("t", Constants.TOKEN);
		connConfigService(requestParams, Constants.WEB_CONFIG_URL);
	}

	private void connLoginService() {
		// 获取手机号
		String account = etAccount.getText().toString().trim();
		// 获取密码
		String password = etPwd.getText().toString().trim();

		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mobile", account);
		requestParams.put("password", password);

		connLoginService(requestParams, Constants.WEB_LOGIN_URL);
	}
	
	
	/**
	 * 保存登陆配置文件信息
	 * 
	 * @param configJson
	 */
	private void saveConfig(JSONObject configJson) {
		UserConfig userConfig = GsonUtils.fromJson(
				configJson.toString(), UserConfig.class);
		// The parsed config is kept globally in Constants.loginConfig; only its authCode is
		// written to preferences.
		Constants.loginConfig = userConfig;
		SharedPreferencesUtil.saveData("authCode", Constants.loginConfig.getAuthCode());
	}

	/**
	 * 保存登陆成功后的的帐号密码
	 */
	private void saveAccount() {
		// 获取手机号
		String account = etAccount.getText().toString().trim();
		// 获取密码
		String password = etPwd.getText().toString().trim();
		// The password passes through CryptUtil.enOrDecrypt with the account and mode 1, and the
		// result is what gets stored under login_password.
		password = CryptUtil.enOrDecrypt(LoginActivity.this, password, account, 1);
		// 保存到Config文件
		SharedPreferencesUtil.saveData("login_phone", account);
		SharedPreferencesUtil.saveData("login_password", "");// 先保存为空，然后再保存加密过的
		SharedPreferencesUtil.saveData("login_password", password);
		SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
		// Closes every tracked activity, this one included, before the home screen is started.
		AppManager.getInstance().finishActivityAll();
		// 设置推送别名
		PushHelperUtil.setAlians(LoginActivity.this, account);
		intentHome();
	}

	/**
	 * 界面跳转
	 */
	private void intentHome() {
		Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
		startActivity(intent);
		startAnimActivity(true);
	}

	/**
	 * 界面跳转
	 * 
	 * @param type
	 *            类型，区分是快速登录还是忘记密码 1:快速登录 2:忘记密码
	 */
	private void intentVerifyCode(int type) {
		Intent intent = new Intent(LoginActivity.this, ForgetFwdActivity.class);
		// Per the javadoc, type 1 opens ForgetFwdActivity for quick login and 2 for a password
		// reset.
		intent.putExtra("type", type);
		startActivity(intent);
		startAnimActivity(true);
	}

	@Override
	public void rightNavClick() {
		startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
		startAnimActivity(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 登陆操作
			// 从editText中读取手机号
			String account = etAccount.getText().toString().trim();
			// 读出输入框的密码
			String password = etPwd.getText().toString().trim();
			// The account must be non-empty after trimming; the password is checked by comparing
			// CommonUtil.isNull's result with the empty string.
			if (TextUtils.isEmpty(account)) {
				MyToast.showToast(LoginActivity.this, "请输入您的帐号");
			} else if ("".equals(CommonUtil.isNull(password))) {
				MyToast.showToast(LoginActivity.this, "登录密码不能为空");
			} else {
				// The dialog is shown before the request starts, so it covers both chained
				// requests.
				dialog.show();
				connLoginService();
			}
			break;
		case R.id.tv_login_fast:
			intentVerifyCode(1);
			break;
		case R.id.tv_login_forget:
			intentVerifyCode(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not just pop this screen; it clears the tracked activities and opens
		// FirstActivity.
		startActivity();
	}

	private void startActivity() {
		AppManager.getInstance().finishActivityAll();
		Intent intent = new Intent(LoginActivity.this, FirstActivity.class);
		startActivity(intent);
		// The slide transition is set after startActivity and before finish, so it applies to this
		// switch of screens.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		finish();
	}



}
