/*
 * Lets a signed-in user change their password. The three fields are validated and sent to the
 * account service, and on success the new password is written back to local preferences. A confirm
 * click runs check, which fills oldPass, newPass and comNewPass, and modifyPass then reads those
 * fields. The request therefore always uses the values just validated. A loading dialog stays up
 * from submission until the response arrives.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CryptUtil;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

	@Bind(R.id.et_old)
	EditText etOld;

	@Bind(R.id.et_new)
	EditText etNew;

	@Bind(R.id.et_comfirmNew)
	EditText etComfirmNew;

	@Bind(R.id.bn_sure)
	SpecialButton bnSure;

	/**
	 * Created once in onCreate, shown before each request and cancelled first thing in its
	 * callback.
	 */
	private LoadingDialog dialog;

	String oldPass, newPass, comNewPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modify_password);
		ButterKnife.bind(this);

		setTitle("修改密码");

		hidebtn_right();

		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar,
				R.style.Theme_dialog);
		// Touching outside cannot dismiss it, so it stays up until the callback cancels it.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Checks run in order and only the first failure is reported. Values are trimmed first, so a
	 * field holding only spaces counts as empty. For example, new "abc" with confirm "abd" passes
	 * every emptiness check and fails on the mismatch.
	 */
	private boolean check() {
		boolean flag = false;
		oldPass = etOld.getText().toString().trim();
		newPass = etNew.getText().toString().trim();
		comNewPass = etComfirmNew.getText().toString().trim();
		if (TextUtils.isEmpty(oldPass)) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(newPass)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(comNewPass)) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
		} else if (!newPass.equals(comNewPass)) {
			Toast.makeText(this, "两次输入的密码不同", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@OnClick(R.id.bn_sure)
	public void nextClick() {
		if (check()) {
			modifyPass();
		}
	}

	private void modifyPass() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oldAccountPwd", oldPass);
		params.put("t", Constants.TOKEN);
		params.put("newAccountPwd", newPass);
		params.put("sureAccountPwd", comNewPass);
		dialog.show();
		// With mark 0 the body is parsed as JSON; any other mark shows result itself as the
		// message. An empty body with mark 0 only closes the dialog.
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.ACCOUNT_UPDATEPASS, params,
				new AsyncRequestCallback() {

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
									// Status 0 shows the server's msg, stores the new password and
									// closes the screen. Any other status shows msg and keeps the
									// form open for another try.
									if (status == 0) {
										MyToast.showToast(
												getApplicationContext(), msg);
										updatePwd();
										finish();
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									// A malformed body is only logged, leaving the screen open
									// with no message.
									e.printStackTrace();
								}
							}

						} else {
							MyToast.showToast(ModifyPasswordActivity.this,
									result);
						}
					}
				});

	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * Reads the saved login_phone and stores CryptUtil's output for newPass and that phone, with
	 * mode 1, under login_password, replacing the earlier stored value.
	 */
	private void updatePwd() {
		String login_phone = (String) SharedPreferencesUtil.getData(
				"login_phone", "");
		String login_password = CryptUtil.enOrDecrypt(
				ModifyPasswordActivity.this, newPass, login_phone, 1);
		SharedPreferencesUtil.saveData("login_password",
				login_password);
	}

}
