/*
 * Drives self-registration as a chain of POST requests that share one handler and are told apart
 * by tag strings. Tapping the code button opens a picture-captcha dialog. Its answer triggers the
 * SMS request, and when that succeeds a 60-second countdown relabels the button. The next-step nav
 * click checks the inputs and sends the registration. Each success in response() then fires the
 * next request (register, login, config), and the last one saves the account and config and opens
 * the shop-auth screen. The code button's isNeedCheck flag gates sending: it is cleared only while
 * the label shows the idle text and the account has 11 characters.
 */
package com.galretix.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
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
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.UserConfig;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.receiver.PushHelperUtil;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.PicDialog;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.TextChanged;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
@SuppressLint("InlinedApi")
public class RegisterActivity extends BaseActivity {

	@Bind(R.id.et_login_account)
	EditText etAccount;
	@Bind(R.id.et_login_pwd)
	EditText etPwd;
	@Bind(R.id.et_login_code)
	EditText etCode;
	@Bind(R.id.btn_get_code)
	SpecialButton btnCode;
	@Bind(R.id.et_login_pwd_show)
	CheckBox cbShow;
	@Bind(R.id.cb_fuwu)
	CheckBox cbFuwu;

	@Bind(R.id.tv_tx)
	TextView tvTx;

	Activity context;
	/**
	 * Kept so refresh() can reload the captcha image and a successful SMS reply can dismiss the
	 * dialog.
	 */
	PicDialog dialog;
	/**
	 * The running countdown. It is replaced in updateSmsTimer and cancelled in onDestroy.
	 */
	Time time;
	/**
	 * mobile is captured when the SMS code is requested, not at submit time, so rightNavClick can
	 * reject a number edited after the code was sent.
	 */
	String mobile, picCode, code, pwd;
	RequestTaskManager manager;
	/**
	 * Mirrors cbFuwu through its listener. rightNavClick refuses to submit while it is false.
	 */
	private boolean isChecked = false;

	/**
	 * These tags route both requests and responses. A full registration uses them in the order
	 * tagSMS, tagSend, tagLogin, tagINfo.
	 */
	public final String tagSMS = "tagSMS";
	public final String tagSend = "tagSend";
	public final String tagLogin = "tagLogin";
	public final String tagINfo = "tagINfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register);
		ButterKnife.bind(this);
		this.context = this;
		manager = new RequestTaskManager();
		// Registering with AppManager lets finishActivityAll close this screen once registration
		// completes.
		AppManager.getInstance().addActivity(context);
		// 密码明文/密文切换
		cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Moves the cursor to the end of the password after the input type change, so
				// toggling visibility leaves it after the last character.
				CharSequence text = etPwd.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
		cbFuwu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				RegisterActivity.this.isChecked = isChecked;
			}
		});
		// Every account edit re-evaluates whether the code button may send.
		etAccount.addTextChangedListener(new TextChanged() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateSendCodeButton();
			}
		});

		set_Tvright("下一步");
		setTitle("注册");
		tvTx.setText(Html
				.fromHtml("我已阅读并同意<font color='#2aa3ef'>《北斗生活导航商户服务协议》</font>"));

		// Starts locked, because the account is empty at this point.
		btnCode.setIsNeedCheck(true);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_get_code, R.id.tv_tx })
	void click(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// When unlocked, the current number is captured and the captcha is shown. When locked,
			// the toast appears only while the label is the idle text, so taps during the
			// countdown do nothing.
			if (!btnCode.isNeedCheck()) {
				mobile = etAccount.getText().toString();
				getPicDialog(Constants.WEB_ROOT + "val.json");
			} else {
				if ("发送验证码".equals(btnCode.getText().toString())) {
					MyToast.showToast(context, "手机号和协议是必填项");
				}
			}
			break;
		case R.id.tv_tx:
			// Opens the bundled agreement page from assets in AuthShopActivity.
			Intent intent = new Intent(context, AuthShopActivity.class);
			intent.putExtra("url", "file:///android_asset/agree.htm");
			startActivity(intent);
			startAnimActivity(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出图片验证码，输入后请求短信验证码
	 * 
	 * @param url
	 */
	void getPicDialog(String url) {
		// The dialog hands back the typed captcha, which is stored in picCode and sent at once
		// with the SMS request.
		PicDialog.PicDialogClick click = new PicDialog.PicDialogClick() {

			@Override
			public void back(String result) {
				picCode = result;
				request(tagSMS, true);
			}
		};
		dialog = new PicDialog(context, url, click);
		dialog.show();
	}

	/**
	 * 刷新图片验证码
	 */
	void refresh() {
		if (dialog != null && !isFinishing() && dialog.isShowing()) {
			// Appending the current time makes each reload URL different from the last one.
			dialog.request(Constants.WEB_ROOT + "val.json?"
					+ System.currentTimeMillis());
		}
	}

	/**
	 * 提交注册前的校验
	 */
	@Override
	public void rightNavClick() {
		pwd = etPwd.getText().toString();
		code = etCode.getText().toString();
		// Checks run in order: the number used for the SMS, then captcha, SMS code, password and
		// agreement. For example, if a code was sent for one number and the field was then
		// changed, the user is asked to send a code again.
		if (!TextUtils.isEmpty(mobile)
				&& TextUtils.equals(mobile, etAccount.getText().toString())) {
			if (TextUtils.isEmpty(picCode)) {
				MyToast.showToast(context, "请发送验证码");
			} else if (TextUtils.isEmpty(code)) {
				MyToast.showToast(context, "请填写验证码");
			} else if (TextUtils.isEmpty(pwd)) {
				MyToast.showToast(context, "请填写密码");
			} else if (!isChecked) {
				MyToast.showToast(context, "请阅读并同意服务协议");
			} else {
				request(tagSend, true);
			}
		} else {
			MyToast.showToast(context, "请发送短信验证码");
		}

	}

	/**
	 * 存储登陆配置信息
	 * 
	 * @param configJson
	 */
	private void saveConfig(JSONObject configJson) {
		// The config JSON is parsed into UserConfig and kept globally in Constants.loginConfig,
		// and only its auth code is persisted.
		UserConfig userConfig = GsonUtils.fromJson(configJson.toString(),
				UserConfig.class);
		Constants.loginConfig = userConfig;
		SharedPreferencesUtil.saveData("authCode",
				Constants.loginConfig.getAuthCode());
	}

	/**
	 * 记住密码
	 */
	private void saveAccount() {
		String account = etAccount.getText().toString();
		String password = etPwd.getText().toString();
		// 加密后保存
		password = CryptUtil.enOrDecrypt(RegisterActivity.this, password,
				account, 1);
		SharedPreferencesUtil.saveData("login_phone", account);
		SharedPreferencesUtil.saveData("login_password", ""); // 清空密码
		SharedPreferencesUtil.saveData("login_password", password);
		// Stores the token that the tagLogin reply put into Constants.TOKEN, so this must run
		// after that reply.
		SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);

		// 登陆成功退到首页
		AppManager.getInstance().finishActivityAll();
		// 以手机号作为推送别名
		PushHelperUtil.setAlians(context, account);
	}

	/**
	 * 请求
	 * 
	 * @param tag
	 */
	void request(String tag, boolean isShow) {
		// Builds the parameters for each tag. tagINfo sends an empty map, and a tag matching none
		// of the four leaves url null.
		Map<String, Object> map = new HashMap<String, Object>();
		String url = null;
		if (tag.equals(tagSMS)) {
			url = Constants.WEB_SMS_CODE_URL;
			map.put("mobile", mobile);
			map.put("code", picCode);
		} else if (tag.equals(tagSend)) {
			url = Constants.WEB_REG_URL;
			map.put("mobile", mobile);
			map.put("password", pwd);
			map.put("code", code);
		} else if (tag.equals(tagLogin)) {
			url = Constants.WEB_LOGIN_URL;
			map.put("mobile", mobile);
			map.put("password", pwd);
		} else if (tag.equals(tagINfo)) {
			url = Constants.WEB_CONFIG_URL;
		}
		// Every request reports to the shared mHandler, which receives the tag back and uses it to
		// route the reply.
		manager.requestDataByPost(context, isShow, url, tag, map, mHandler);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {

			// Success passes the raw result text on to response(), which advances the chain.
			response(result.toString(), tag);
		}

		@Override
		public void onFailure(Object result, String tag, String errorCode) {
			// Only SMS failures are handled here. Error code "100" reloads the captcha in the
			// still-open dialog. Any other code focuses the account field with the cursor at its
			// end.
			if (tag.equals(tagSMS)) {
				if (TextUtils.equals(errorCode, "100")) {
					refresh();
				} else {
					etAccount.setFocusable(true);
					if (!TextUtils.isEmpty(etAccount.getText().toString())) {
						etAccount.setSelection(etAccount.getText().toString()
								.length());
					}

				}
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			// This failure form just shows the result text as a toast.
			MyToast.showToast(context, result.toString());
		}

	};

	/**
	 * 请求成功的回调处理
	 * 
	 * @param result
	 * @param tag
	 */
	void response(String result, String tag) {
		if (tag.equals(tagSMS)) {
			MyToast.showToast(context, "短信已发送，注意查收");
			// A successful SMS reply starts the countdown and closes the captcha dialog.
			updateSmsTimer();
			if (dialog != null && !isFinishing() && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else if (tag.equals(tagSend)) {
			MyToast.showToast(context, "注册成功,正在登录");
			// Registration success logs in straight away, reusing the mobile and pwd captured for
			// registration.
			request(tagLogin, true);
		} else if (tag.equals(tagLogin)) {
			// 存储token
			Constants.TOKEN = JsonUtil.getJsonObject(result).optString("t");
			Constants.OWNCODE = JsonUtil.getJsonObject(result).optString(
					"ownCode");
			request(tagINfo, true);
		} else if (tag.equals(tagINfo)) {
			// saveAccount reads the fields and the token stored by the login step.
			saveAccount();
			// 存储登陆配置信息
			saveConfig(JsonUtil.getJsonObject(result));
			// 结束
			AppManager.getInstance().finishActivityAll();
			// The shop-auth screen is started after finishActivityAll closes the registered
			// activities.
			Intent intent = new Intent(context, ShopAuthActivity.class);
			startActivity(intent);
			startAnimActivity(true);
		}
	}

	/**
	 * 发送验证码时间，间隔一分钟
	 */
	void updateSmsTimer() {
		if (time != null) {
			// Cancelling the old timer keeps two countdowns from writing the label at once.
			time.cancel();
		}
		// Runs 60 000 ms in total and ticks every 1 000 ms.
		time = new Time(1000 * 60, 1000);
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so no tick or finish callback touches views after destruction.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 验证码倒计时
	 */
	class Time extends CountDownTimer {
		public Time(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division truncates, so 59 500 ms remaining shows "59秒".
			btnCode.setText(millisUntilFinished / 1000 + "秒");
			// Relocks on every tick, so the button stays blocked for the whole countdown.
			btnCode.setIsNeedCheck(true);
		}

		@Override
		public void onFinish() {
			// The button is unlocked only for an 11-character number. Resetting the label
			// afterwards lets updateSendCodeButton() unlock it on a later edit.
			if (!TextUtils.isEmpty(etAccount.getText().toString())
					&& etAccount.getText().toString().length() == 11) {
				btnCode.setIsNeedCheck(false);
			}
			btnCode.setText("发送验证码");
		}
	}

	/**
	 * 发送验证码的条件
	 */
	void updateSendCodeButton() {
		// Unlocks only when no countdown label is showing and the account is exactly 11
		// characters. For example, a 10-character account, or a label of "45秒", keeps it locked.
		if (TextUtils.equals("发送验证码", btnCode.getText().toString())
				&& !TextUtils.isEmpty(etAccount.getText().toString())
				&& etAccount.getText().toString().length() == 11) {
			btnCode.setIsNeedCheck(false);
		} else {
			btnCode.setIsNeedCheck(true);
		}
	}
}
