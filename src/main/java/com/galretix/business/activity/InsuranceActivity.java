/*
 * Shows a list of shop insurance entries, fetched once when the screen is created. onCreate binds
 * the views through ButterKnife, turns off both pull gestures of the list and calls initData.
 * initData posts the token to the insurance list endpoint and shows a dialog while it waits. The
 * callback closes the dialog; on a zero status dealJsonData parses the whole reply and sets an
 * adapter over its data, and otherwise a toast shows the server message or the error text.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.adapter.InsurationAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.Insurance;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceActivity extends BaseActivity {

	@Bind(R.id.lv_goodslist)
	XListView lvGoodslist;

	@Bind(R.id.bt_sure)
	Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.listview);
		// Binding must come after setContentLayout, because the binder looks the views up in the
		// inflated layout and requires both of them to exist.
		ButterKnife.bind(this);
		setTitle("店铺保险");
		hidebtn_right();
		lvGoodslist.setPullLoadEnable(false);
		lvGoodslist.setPullRefreshEnable(false);
		lvGoodslist.setDividerHeight(1);
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("t", Constants.TOKEN);
		dialog1.show();
		AsyncRequestUtil.getInstance(this).doAsyncRequest(
				Constants.INSURANCE_LIST, params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int code, String result) {
						dialog1.cancel();
						// A non-zero code means the request itself failed, and result then holds
						// the text that the toast shows.
						if (code == 0) {
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.optString("msg");
									// getInt throws JSONException when status is missing, so the
									// catch is reached, and the list stays empty with no message
									// shown.
									int status = resultJson.getInt("status");
									String type = resultJson.optString("type");
									if (status == 0) {
										dealJsonData(resultJson.toString());
									} else {
										MyToast.showToast(
												InsuranceActivity.this
														.getApplicationContext(),
												msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(
									InsuranceActivity.this
											.getApplicationContext(), result);
						}
					}
				});
	}

	private void dealJsonData(String result) {
		Insurance insurance = GsonUtils.fromJson(result, Insurance.class);
		lvGoodslist.setAdapter(new InsurationAdapter(this, insurance.getData()));
	}

	@Override
	public void rightNavClick() {
	}
}
