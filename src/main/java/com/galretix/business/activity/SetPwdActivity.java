/*
 * Sets a new password for the phone number passed in the intent, then logs in with it and loads
 * the user config. Tapping the right title button ("完成") validates the two entries and sends the
 * set-password request. Each response, routed by its tag through mHandler, starts the next
 * request: password, then login, then config. The last step stores the account and config, closes
 * every tracked activity and opens HomeActivity.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPwdActivity extends BaseActivity{
	/**
	 * Filled by ButterKnife.bind in onCreate through SetPwdActivity$$ViewBinder.
	 */
	@Bind(R.id.et_set_pwd)EditText etPwd;
	@Bind(R.id.et_set_pwd_two)EditText etPwdT;

	BaseActivity context;

	/**
	 * These tags name each request so the shared handler can route its response.
	 */
	String tagPwd = "tagPwd";
	String tagLogin = "tagLogin";
	String tagINfo = "tagINfo";

	String mobile;
	String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_set_pwd);
		context = this;
		ButterKnife.bind(this);
		// Registered with AppManager so that finishActivityAll at the end of the chain also closes
		// this screen.
		AppManager.getInstance().addActivity(context);
		mobile=getIntent().getStringExtra("mobile");
		setTitle("找回密码");
		set_Tvright("完成");
	}

	@Override
	public void rightNavClick() {
		// Checks run in order: either field empty, then the entries differ, then length under 6.
		// Example: "12345" twice fails, while "123456" twice passes.
		pwd=etPwd.getText().toString();
		if(TextUtils.isEmpty(pwd)||TextUtils.isEmpty(etPwdT.getText().toString())){
			MyToast.showToast(context, "密码不能为空");
		}else{
			if(!TextUtils.equals(pwd, etPwdT.getText().toString())){
				MyToast.showToast(context, "二次密码不一致");
			}else if(pwd.length()<6){
				MyToast.showToast(context, "密码长度必须大于6");
			}else{
				request(tagPwd,true);
			}
		}
	}

	/**
	 * Builds the parameters for the tagged request. The set-password call sends the key "Password"
	 * and the login call sends "password". The config call sends an empty map.
	 */
	void request(String tag, boolean isShow){
		Map<String, Object> map=new HashMap<String,Object>();
		String url=null;
		if(tag.equals(tagPwd)){
			url= Constants.WEB_SETPWD_URL;
			map.put("mobile", mobile);
			map.put("Password", pwd);
		}else if(tag.equals(tagLogin)){
			url= Constants.WEB_LOGIN_URL;
			map.put("mobile", mobile);
			map.put("password", pwd);
		}else if(tag.equals(tagINfo)){
			url= Constants.WEB_CONFIG_URL;
		}
		new RequestTaskManager().requestDataByPost(context, isShow, url, tag, map, mHandler);
	}
	/**
	 * One handler serves all three requests. Failures only show the message, so the chain stops at
	 * the failed step.
	 */
	MyRequestHandler mHandler = new MyRequestHandler() {
		public void onSuccess(Object strResult, String returnCode, String tag) {
			response(strResult.toString(), tag);
		}
		public void onFailure(Object strResult, String tag) {
			MyToast.showToast(context,strResult.toString());
		}
	};

	/**
	 * Each success starts the next request, and only the config step leaves the screen.
	 */
	void response(String result, String tag){
		if(tag.equals(tagPwd)){
			MyToast.showToast(context, "密码已经找回");
			SharedPreferencesUtil.saveData("login_phone", mobile);
			request(tagLogin, true);
		}else if(tag.equals(tagLogin)){
			// The token and ownCode are stored in the global Constants before the config request
			// is sent.
			Constants.TOKEN = JsonUtil.getJsonObject(result).optString("t");
			Constants.OWNCODE = JsonUtil.getJsonObject(result).optString("ownCode");
			request(tagINfo, true);
		}else if(tag.equals(tagINfo)){
			saveAccount();
			saveConfig(JsonUtil.getJsonObject(result));
			// All tracked activities are closed before HomeActivity starts, so it becomes the only
			// screen left.
			AppManager.getInstance().finishActivityAll();
			Intent intent =new Intent(context, HomeActivity.class);
			startActivity(intent);
			startAnimActivity(true);
		}

	}


	/**
	 * Parses the config JSON into a UserConfig, keeps it globally in Constants.loginConfig and
	 * persists its authCode.
	 */
	private void saveConfig(JSONObject configJson) {
		UserConfig userConfig = GsonUtils.fromJson(configJson.toString(), UserConfig.class);
		Constants.loginConfig = userConfig;
		SharedPreferencesUtil.saveData("authCode", Constants.loginConfig.getAuthCode());
	}

	private void saveAccount(){
		String account = mobile;
		String password = etPwd.getText().toString();
		// The password is passed through CryptUtil with the account and mode 1 before it is saved.
		password = CryptUtil.enOrDecrypt(this, password, account, 1);
		SharedPreferencesUtil.saveData("login_phone", account);
		SharedPreferencesUtil.saveData("login_password", "");
		SharedPreferencesUtil.saveData("login_password", password);
		SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
		AppManager.getInstance().finishActivityAll();
		// Sets the push alias to the phone number once the account is saved.
		PushHelperUtil.setAlians(context, account);
	}
}
