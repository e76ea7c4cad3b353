/*
 * Lets a user check and redeem a promotion code that is either typed in or returned by the camera
 * scanner. Both paths call checkGroupCode, which posts the code. On a status-0 reply it shows the
 * amount and goods in a confirmation dialog. Confirming there calls useGroupCode, which posts the
 * same code to the use endpoint and shows the result as a toast. Both replies are read the same
 * way, through type, data, msg and status fields.
 */
package com.galretix.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.camera.CaptureActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.StandardSettingsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanTicketActivty extends BaseActivity {
	private Context mContext;
	private EditText edInput;
	private TextView tvSeek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_scan_ticket);
		setTitle("优惠扫");
		mContext = this;
		edInput = (EditText) findViewById(R.id.input_edit);
		tvSeek = (TextView) findViewById(R.id.tv_seek);
		// The nav bar's right button shows a scan icon, and rightNavClick opens the scanner.
		setbtn_rightRes(ContextCompat.getDrawable(this, R.drawable.ic_scan));
		tvSeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only typed input is length-checked. A scanned code goes to checkGroupCode as it
				// is.
				if (edInput.getText().toString().length() == 16) {
					checkGroupCode(edInput.getText().toString());
				} else {
					MyToast.showToast(mContext, "请输入16位促销券");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned code is read from the "code" extra only on RESULT_OK. Request code 100 is
		// not compared here.
		if(resultCode == RESULT_OK) {
			String code = data.getStringExtra("code");
			checkGroupCode(code);
		}
	}
	@Override
	public void rightNavClick() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 100);
		startAnimActivity(true);
	}

	/**
	 * 检查优惠券
	 * 
	 *@param groupBuyCode
	 */
	private void checkGroupCode(final String groupBuyCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupBuyCode", groupBuyCode);
		AsyncRequestUtil.getInstance(mContext).doAsyncRequest(Constants.CHECK_GROUPCODE,
				params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int code, String result) {
						// A nonzero code means the request itself failed, and result is then shown
						// as the message.
						if (code == 0) {
							JSONObject dataJson = null;
							// An empty reply body shows nothing at all.
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(result);
									String type = resultJson.optString("type");
									// data is read according to type. Only the object form is
									// kept, in dataJson, for orderGoods and orderAmount below.
									if (type.equals("object")) {
										dataJson = resultJson.getJSONObject("data");
									} else if (type.equals("string")) {
										resultJson.optString("data");
									} else if (type.equals("array")) {
										resultJson.getJSONArray("data");
									}
									String msg = resultJson.optString("msg");
									int status = resultJson.optInt("status");
									
									if (status == 0) {
										String orderGoods = dataJson.optString("orderGoods");
										String orderAmount = dataJson.optString("orderAmount");
										// Amount and goods are joined with a <br> tag into the
										// dialog title.
										showStandardSettingsDialog("促销金额:"+orderAmount + "<br>" + "促销商品:"+orderGoods, groupBuyCode);
									} else{
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {
									// A malformed reply is only logged, and the user sees no
									// message.
									e.printStackTrace();
								}
							}

						} else {
							MyToast.showToast(mContext, result);
						}
					}

				});
	}

	private void showStandardSettingsDialog(String msg, final String groupCode) {
		StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(
				mContext);
		builder.setTitle(msg);
		// "取消" is set as the positive button and only dismisses the dialog. "确认" is the negative
		// button, which dismisses and then redeems the code.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				useGroupCode(groupCode);
			}
		});
		Dialog settingsDialog = builder.create();
		// Touching outside does not close the dialog, so the user has to pick one of the two
		// buttons.
		settingsDialog.setCanceledOnTouchOutside(false);
		settingsDialog.show();

	}
	
	/**
	 * 使用优惠券
	 * 
	 *@param groupBuyCode
	 */
	private void useGroupCode(final String groupBuyCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupBuyCode", groupBuyCode);
		AsyncRequestUtil.getInstance(mContext).doAsyncRequest(Constants.USE_GROUPCODE,
				params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int code, String result) {
						if (code == 0) {
							// dataStr stays empty unless type is "string". In that case the
							// success toast shows no text.
							String dataStr = "";
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(result);
									String type = resultJson.optString("type");
									if (type.equals("object")) {
										resultJson.getJSONObject("data");
									} else if (type.equals("string")) {
										 dataStr = resultJson.optString("data");
									} else if (type.equals("array")) {
										resultJson.getJSONArray("data");
									}
									String msg = resultJson.optString("msg");
									int status = resultJson.optInt("status");
									
									if (status == 0) {
										MyToast.showToast(mContext,dataStr);
									} else{
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							MyToast.showToast(mContext, result);
						}
					}

				});
	}
}
