/*
 * Single-field input screen whose hint, title and keyboard mode come from the integer "type"
 * extra, which indexes the matching hints and titles arrays. For type 0, the field edits the
 * account email: a save tap checks it twice and sends it to the server. It is stored in
 * Constants.loginConfig when the reply reads 成功. Types 1 through 5 return the raw text to the
 * caller as "result" with RESULT_OK. The generated view binder sends save taps to click.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 输入框
 */
public class InputActivty extends BaseActivity {

	@Bind(R.id.input_edit)
	EditText edInput;
	@Bind(R.id.input_save)
	SpecialButton save;

	int type;
	Activity context;
	private LoadingDialog dialog;
	/**
	 * hints and titles are parallel, and both are indexed by type, so type must be between 0 and
	 * 5; a larger value throws on the array access.
	 */
	private String hints[] = { "请输入邮箱", "请输入内容", "请输入补充证照名", "请输入门店名称", "请输入门牌号", "请输入详细地址" };
	private String titles[] = { "添加邮箱", "修改", "补充证照名", "门店名称", "门牌号", "详细地址" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_input);
		context = this;
		ButterKnife.bind(this);
		getInitViewDate();
	}

	void getInitViewDate() {
		type = getIntent().getIntExtra("type", 0);
		String text = getIntent().getStringExtra("text");
		iv_right.setVisibility(View.GONE);
		edInput.setHint(hints[type]);
		setTitle(titles[type]);
		// Types 0 and 2 are single-line, and type 0 also gets the email keyboard; type 1 becomes a
		// 120dp, top-aligned multi-line box; types 3 to 5 keep the layout's defaults.
		if (type == 0 || type == 2) {
			edInput.setSingleLine();
			edInput.setInputType(type == 0 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					: InputType.TYPE_CLASS_TEXT);
		} else if (type == 1) {
			edInput.setGravity(Gravity.TOP);
			DisplayUtil.setViewSize(context, edInput, 0, DisplayUtil.dip2px(context, 120));
			edInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		if (!TextUtils.isEmpty(text)) {
			edInput.setText(text);
			// Puts the cursor after the prefilled text.
			edInput.setSelection(text.length());
		}
		// Created once here and shown again by every updateEamil call.
		dialog = new LoadingDialog(context, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void rightNavClick() {

	}

	@OnClick(R.id.input_save)
	void click(View v) {
		// Checks in order: empty text, CommonUtil.isEmail, then the local regex; only type 0 text
		// that passes all three reaches the server.
		if (TextUtils.isEmpty(edInput.getText().toString())) {
			MyToast.showToast(context, type == 0 ? "请输入邮箱" : "请输入内容");
		} else if (type == 0 && !CommonUtil.isEmail(CommonUtil.isNull(edInput.getText().toString()))) {
			MyToast.showToast(context, "请输入正确的邮箱格式");
		}else if(type == 0){
			if(isEmail(edInput.getText().toString())){
				updateEamil(edInput.getText().toString());
			}else{
				MyToast.showToast(context, "格式输入错误");
			}
		}else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5) {
			Intent data = new Intent();
			data.putExtra("result", edInput.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\."
				+ "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+"
				+ "))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	void updateEamil(final String email) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("email", email);
		dialog.show();
		AsyncRequestUtil.getInstance(context).doAsyncRequest(Constants.WEB_UPDATE_EMAIL, requestParams, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				dialog.dismiss();
				// On code 0, the reply is parsed as a string, and only the exact text 成功 saves the
				// email and closes the screen. Any other text leaves the screen open. A non-zero
				// code shows the raw result as a toast.
				if (code == 0) {
					String date = JsonUtil.formJson(context, code, result, "string");
					if (TextUtils.equals("成功", date)) {
						Constants.loginConfig.setEmail(email);
						finish();
					}
				} else {
					MyToast.showToast(context, result);
				}
			}
		});

	}
}
