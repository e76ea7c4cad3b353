/*
 * Second step of changing the account's phone number. The user enters a new 11-character number,
 * requests an SMS code for it and submits the code for verification. Sending a code needs only a
 * valid phone, while confirming also needs the code. On successful verification, the
 * ModifyTelephoneAcitivity screen held in its static field is closed and the stored phone and
 * password are rewritten for the new number. An update event is then posted and this screen
 * finishes.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.UpdateEventType;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.util.TimeCount;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTelephone2Acitivity extends BaseActivity {

	/**
	 * Built in onCreate with 60000, 1000 and the send-code view. It is started on each accepted
	 * send click and cancelled in onDestroy.
	 */
	TimeCount timeCount;

	/**
	 * Set from the trimmed inputs by check and checkTelephone; sendCode, checkTele and
	 * updateTelAndPwd read them, so each request uses the values from the last check.
	 */
	String telephone, code;

	@Bind(R.id.et_telehone)
	EditText etTelehone;

	@Bind(R.id.et_comfirmNew)
	EditText etComfirmNew;

	@Bind(R.id.tv_sendSMS)
	TextView tvSendSMS;

	@Bind(R.id.bn_sure)
	SpecialButton bnSure;

	@Bind(R.id.tv_tele)
	TextView tvTele;

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modify_telephone1);
		ButterKnife.bind(this);

		setTitle("修改手机号");

		hidebtn_right();
		
		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
				R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(false);

		// Must come after ButterKnife.bind, since tvSendSMS is null until then.
		timeCount = new TimeCount(60000, 1000, tvSendSMS);

		tvTele.setText("新手机号");
		bnSure.setText("确定");

	}

	/**
	 * Only length is tested, and trim removes outer spaces only: "138 0000 0000" is 13 characters
	 * and is rejected. Checks stop at the first failure, which shows one toast.
	 */
	private boolean check() {
		boolean flag = false;
		telephone = etTelehone.getText().toString().trim();
		code = etComfirmNew.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (telephone.length() != 11) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();;
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private boolean checkTelephone() {
		boolean flag = false;
		telephone = etTelehone.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (telephone.length() != 11) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();;
		} else {
			flag = true;
		}
		return flag;
	}

	@OnClick(R.id.tv_sendSMS)
	public void sendCodeClick() {
		// The countdown starts before the request is sent and does not depend on its outcome.
		if (checkTelephone()) {
			timeCount.start();
			sendCode();
		}
	}

	private void sendCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("isNew", "1");
		params.put("t", Constants.TOKEN);
		params.put("mobile", telephone);
		dialog.show();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.ACCOUNT_SENDCODE, params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int mark, String result) {
						dialog.cancel();
						if (mark == 0) {
							if (!result.equals("")) {
								try {
									JSONObject json = new JSONObject(result);
									String type = json.optString("type");
									if (type.equals("object")) {
										json.optJSONObject("data");
									} else if (type.equals("string")) {
										json.optString("data");
									} else if (type.equals("array")) {
									}
									String msg = json.optString("msg");
									int status = json.optInt("status");
									// Both branches show the server's msg; no other state changes
									// either way.
									if (status == 0) {
										MyToast.showToast(
												getApplicationContext(), msg);
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							MyToast.showToast(ModifyTelephone2Acitivity.this,
									result);
						}
					}
				});

	}

	private void checkTele() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("isNew", "1");
		params.put("t", Constants.TOKEN);
		params.put("mobile", telephone);
		params.put("code", code);
		dialog.show();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.ACCOUNT_VERIFY, params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int mark, String result) {
						dialog.cancel();
						if (mark == 0) {
							if (!result.equals("")) {
								try {
									JSONObject json = new JSONObject(result);
									String type = json.optString("type");
									if (type.equals("object")) {
										json.optJSONObject("data");
									} else if (type.equals("string")) {
										json.optString("data");
									} else if (type.equals("array")) {
									}
									String msg = json.optString("msg");
									int status = json.optInt("status");
									// On success, the static ModifyTelephoneAcitivity reference is
									// finished if it is set and the preferences are rewritten. The
									// event carrying the new phone is then posted, and this screen
									// closes last.
									if (status == 0) {
										MyToast.showToast(
												getApplicationContext(), msg);
										if (ModifyTelephoneAcitivity.acitivity != null) {
											ModifyTelephoneAcitivity.acitivity
													.finish();
										}
										/**
										 * 更新SP中的电话和密码
										 */
										updateTelAndPwd();
										/**
										 * 发送修改Event
										 */
										UpdateEventType event=new UpdateEventType("1", telephone);
										EventBus.getDefault().post(event);
										finish();
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									// A malformed body is only logged, leaving the dialog closed
									// and the screen open.
									e.printStackTrace();
								}
							}

						} else {
							MyToast.showToast(ModifyTelephone2Acitivity.this,
									result);
						}
					}
				});

	}

	/**
	 * Order matters: the old login_phone is read before it is overwritten. The stored password
	 * goes through CryptUtil with mode 2 and the old phone, then with mode 1 and the new
	 * telephone, and only then are both values saved.
	 */
	private void updateTelAndPwd() {
		/**
		 * 更新SP中的电话和密码
		 */
		String login_phone = (String) SharedPreferencesUtil.getData(
				"login_phone", "");
		String login_password = (String) SharedPreferencesUtil.getData(
				"login_password", "");
		login_password = CryptUtil.enOrDecrypt(ModifyTelephone2Acitivity.this,
				login_password, login_phone, 2);
		login_password = CryptUtil.enOrDecrypt(ModifyTelephone2Acitivity.this,
				login_password, telephone, 1);
		SharedPreferencesUtil
				.saveData("login_phone", telephone);
		SharedPreferencesUtil.saveData("login_password",
				login_password);
	}

	@OnClick(R.id.bn_sure)
	public void nextClick() {
		if (check()) {
			checkTele();
		}
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before onCreate assigned the timer.
		// Cancelling ends the countdown along with the screen.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
