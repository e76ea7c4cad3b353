/*
 * Shows the shop account screen. Each time the fragment resumes, it fills in the shop name, phone,
 * address, email and service number from the global login config and saved preferences. Its rows
 * open settings screens, url pages or a phone call. Most rows first check CommonUtil.isInto with
 * the shop status and the host HomeActivity's isOpen and serverModelList, and start their activity
 * only when that check passes. onCreateView binds the views, registers with EventBus and caches
 * the host, and onDestroyView undoes the binding and the registration. Logout asks for
 * confirmation, sends a logout request, clears stored credentials, finishes all activities and
 * opens the login screen.
 */
package com.galretix.business.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.business.R;
import com.galretix.business.activity.AuthShopActivity;
import com.galretix.business.activity.ExamineListActivity;
import com.galretix.business.activity.FirstActivity;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.InputActivty;
import com.galretix.business.activity.LicenseNoActivity;
import com.galretix.business.activity.LoginActivity;
import com.galretix.business.activity.ModifyNicknameAcitivity;
import com.galretix.business.activity.ModifyPasswordActivity;
import com.galretix.business.activity.ModifyTelephoneAcitivity;
import com.galretix.business.activity.StoreInputActivity;
import com.galretix.business.app.AppManager;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.UpdateEventType;
import com.galretix.business.receiver.PushHelperUtil;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.LogUtils;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView by casting getActivity(). The row checks read its isOpen and
	 * serverModelList, so the fragment must be attached to a HomeActivity, otherwise the cast
	 * throws ClassCastException.
	 */
	private HomeActivity mContext;

	/**
	 * Fields bound by the generated view binder. They are null between onDestroyView and the next
	 * onCreateView.
	 */
	@Bind(R.id.tv_shopName)
	TextView tvShopName;
	@Bind(R.id.tv_tel)
	TextView tvTel;
	@Bind(R.id.tv_address)
	TextView tvAddress;
	@Bind(R.id.rl_tab_first_help)
	RelativeLayout rl_tab_first_help;
	@Bind(R.id.rl_tab_first_addGoods)
	RelativeLayout rlTabFirstAddGoods;
	@Bind(R.id.rl_tab_first_auth)
	RelativeLayout rl_tab_first_auth;
	@Bind(R.id.line)
	View line;
	@Bind(R.id.rl_tab_first_addGoods2)
	RelativeLayout rlTabFirstAddGoods2;
	@Bind(R.id.rl_tab_first_addGoods3)
	RelativeLayout rlTabFirstAddGoods3;
	@Bind(R.id.rl_tab_first_addGoods4)
	RelativeLayout rlTabFirstAddGoods4;
	@Bind(R.id.rl_tab_first_addGoods5)
	RelativeLayout rlTabFirstAddGoods5;
	@Bind(R.id.rl_tab_first_addGoods6)
	RelativeLayout rlTabFirstAddGoods6;

	@Bind(R.id.tv_email)
	TextView tvEmail;
	@Bind(R.id.rl_tab_first_add)
	RelativeLayout rl_add;
	@Bind(R.id.btn_mine_logout)
	SpecialButton btnMineLogout;
	@Bind(R.id.line2)
	View line2;
	@Bind(R.id.tv_telephone)
	TextView tvTelephone;


	private LoadingDialog dialog;
	/**
	 * A copy of the login config's shop status, taken in setShopInfo. addNewShop checks this copy,
	 * which holds the value seen at the last resume.
	 */
	private String shopStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		ButterKnife.bind(this, view);
		// EventBus refuses to register the same subscriber twice, so this relies on onDestroyView
		// having unregistered before the view is created again.
		EventBus.getDefault().register(this);
		mContext = (HomeActivity) getActivity();

		// initView and setOnViewListener run after bind because both use the bound fields.
		initView(view);
		setOnViewListener();
		return view;
	}

	@OnClick(R.id.rl_modifyPassword)
	public void modifyPasswordClick(){
		// The check shared by most rows: the screen opens only when isInto returns true for the
		// config's shop status, the host's open flag and its server list. Otherwise this method
		// does nothing.
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(getActivity(), ModifyPasswordActivity.class);
			startActivity(intent);
			// Slide-in transition; the other rows use the same pair of animations.
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_tab_first_auth)
	public void shopAuth() {
		Intent intent = new Intent(getActivity(), ExamineListActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@OnClick(R.id.rl_tab_first_help)
	public void help() {
		// AuthShopActivity receives a url extra from the login config. The help, sales statistics,
		// bank account, collaboration, feedback and about rows all open it, each with a different
		// url.
		Intent intent = new Intent(mContext, AuthShopActivity.class);
		intent.putExtra("url", Constants.loginConfig.getHelp());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);

	}
	@OnClick(R.id.rl_modifyTelephone)
	public void modifyTelephoneClick(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			// Passes the saved login phone as an extra, or an empty string when no phone is saved.
			String telephone = (String) SharedPreferencesUtil.getData("login_phone", "");
			Intent intent = new Intent(getActivity(), ModifyTelephoneAcitivity.class);
			intent.putExtra("telehone", telephone);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_modifyNickname)
	public void modifyNicknameClick(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(getActivity(), ModifyNicknameAcitivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_tab_first_addGoods6)
	public void callTelephone(){
		// The number in tvTelephone, which setShopInfo fills, is both shown in the prompt and
		// dialled, so the number called is whatever the view holds at the moment of the tap.
		DialogTips.showDialog(mContext, "北斗客服", "立即拨打" + tvTelephone.getText().toString(), "取消", "拨打", new DialogTips.OnClickCancelListener() {
			@Override
			public void clickCancel(View v) {
				DialogTips.dismissDialog();
			}
		}, new DialogTips.OnClickSureListener() {
			@Override
			public void clickSure(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvTelephone.getText().toString()));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				DialogTips.dismissDialog();
			}
		});
	}
	@OnClick(R.id.rl_tab_first_addGoods)
	public void salesStatisticsClick(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(mContext, AuthShopActivity.class);
			intent.putExtra("url", Constants.loginConfig.getSalesStatistics());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_tab_first_addGoods3)
	public void collaborationClick(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(mContext, AuthShopActivity.class);
			intent.putExtra("url", Constants.loginConfig.getCollaboration());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_tab_first_addGoods4)
	public void feedbackClick(){
		// Feedback and about open without the isInto check.
		Intent intent = new Intent(mContext, AuthShopActivity.class);
		intent.putExtra("url", Constants.loginConfig.getFeedback());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@OnClick(R.id.rl_tab_first_addGoods5)
	public void aboutClick(){
		Intent intent = new Intent(mContext, AuthShopActivity.class);
		intent.putExtra("url", Constants.loginConfig.getAbout2c());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@OnClick(R.id.rl_tab_first_addGoods2)
	public void bankaccountClick(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(mContext, AuthShopActivity.class);
			intent.putExtra("url", Constants.loginConfig.getBankaccount());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@OnClick(R.id.rl_tab_first_email)
	public void addMyEmail(){
		if (CommonUtil.isInto(mContext, Constants.loginConfig.getShopStatus(), mContext.isOpen, mContext.serverModelList)) {
			Intent intent = new Intent(mContext, InputActivty.class);
			// Passes type 0 and the email currently shown; an empty view gives an empty string.
			intent.putExtra("type", 0);
			intent.putExtra("text", TextUtils.isEmpty(tvEmail.getText().toString()) ? "" : tvEmail.getText().toString());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
	
	@OnClick(R.id.rl_tab_first_add)
	public void addNewShop(){
		// Unlike the other rows, this checks the shopStatus saved at the last setShopInfo instead
		// of reading the config again.
		if (CommonUtil.isInto(getActivity(), shopStatus, mContext.isOpen,mContext.serverModelList)) {
			Intent intent = new Intent(mContext, StoreInputActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
	}

	private void turnLicense() {
		// Opens the licence number screen and uses the host's startAnimActivity(true) for the
		// transition instead of overridePendingTransition.
		Intent in = new Intent(mContext, LicenseNoActivity.class);
		startActivity(in);
		mContext.startAnimActivity(true);
	}

	private void initView(View view) {
		// The loading dialog is built from its own layout and theme, and does not close when the
		// user touches outside it.
		dialog = new LoadingDialog(mContext, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// The review row and its divider are shown only when OWNCODE, passed through
		// CommonUtil.isNull, equals "1". In the other case only the row is hidden, so line keeps
		// the visibility set in the layout.
		if (CommonUtil.isNull(Constants.OWNCODE).equals("1")) {
			rl_tab_first_auth.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			rl_tab_first_auth.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen refreshes on every resume, not only at creation, so values changed while
		// another screen was on top appear when the user comes back.
		setShopInfo();
	}

	void setShopInfo() {
		LogUtils.e("setShopInfo", "11111");
		// With no login config, the fragment starts FirstActivity and leaves the views as they
		// were.
		if (Constants.loginConfig == null){
			Intent in = new Intent(getActivity(), FirstActivity.class);
			startActivity(in);
			getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}else{
			// Each text is set only when it is non-empty, so an empty config value keeps the
			// earlier or layout text instead of blanking the view.
			if (!TextUtils.isEmpty(Constants.loginConfig.getShopName()))
				tvShopName.setText(Constants.loginConfig.getShopName());
			if (!TextUtils.isEmpty(Constants.loginConfig.getBeidouTel()))
				tvTelephone.setText(Constants.loginConfig.getBeidouTel());
			if (!TextUtils.isEmpty(Constants.loginConfig.getEmail()))
				tvEmail.setText(Constants.loginConfig.getEmail());
			if (!TextUtils.isEmpty(Constants.loginConfig.getShopAddress()))
				tvAddress.setText(Constants.loginConfig.getShopAddress());
			// tvTel shows the saved login phone, not a config field. onEventMainThread can also
			// overwrite it.
			String account = (String) SharedPreferencesUtil.getData("login_phone", "");
			if (!TextUtils.isEmpty(account))
				tvTel.setText(account);
			shopStatus = Constants.loginConfig != null ? Constants.loginConfig.getShopStatus() : "";
			LogUtils.e("Constants.OWNCODE", "111" + Constants.OWNCODE);
			// TextUtils.equals accepts null, so a null OWNCODE hides the add-shop row and its
			// divider.
			if (TextUtils.equals("1", Constants.OWNCODE)) {
				rl_add.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			}else {
				rl_add.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		}
	}
	private void setOnViewListener() {
		btnMineLogout.setOnClickListener(this);
	}

	/**
	 * Sends params to url through the shared async helper. The callback body is empty, so the
	 * reply does not change anything that happens afterwards.
	 */
	private void connService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(getActivity()).doAsyncRequest(
				url, params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int t, final String jsonStr) {

					}
				});
	}

	/**
	 * Blanks the saved password and token but keeps login_phone. It then finishes every activity
	 * that AppManager tracks before starting the login screen.
	 */
	void cleanAccout() {
		SharedPreferencesUtil.saveData("login_password", "");
		SharedPreferencesUtil.saveData("login_token", "");
		AppManager.getInstance().finishActivityAll();
		intentFirst();
	}

	/**
	 * Only the token is sent, under the key t.
	 */
	private void connLogoutService() {
		String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		connService(requestParams, Constants.WEB_LOGOUT_URL);
	}

	private void showExitDialog() {
		// Cancel gets no listener; null is passed in its place.
		DialogTips.showDialog(mContext, "退出",
				"您确定要退出当前账号吗？", "取消",
				"确定", null,
				new DialogTips.OnClickSureListener() {
					@Override
					public void clickSure(View v) {
						// Order matters: the logout request goes out before the stored credentials
						// are cleared and the login screen opens. The push alias is then reset to
						// the device id.
						DialogTips.dismissDialog();
						rl_add.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
						connLogoutService();
						cleanAccout();
						PushHelperUtil.setAlians(getActivity(), DeviceInfoUtil
								.getDeviceId(getActivity()));
					}
				});
	}

	private void intentFirst() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		// Only the logout button is handled; any other id is ignored.
		switch (v.getId()) {
		case R.id.btn_mine_logout:
			showExitDialog();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the view fields, so nothing may use them after this until onCreateView
		// runs again.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread. Only type "1" is handled, and it writes non-empty
	 * content into tvTel. getType must not return null, because equals is called on its result.
	 */
	public void onEventMainThread(UpdateEventType eventType) {
		String eType = eventType.getType();
		String content = eventType.getContent();
		if (eType.equals("1")) {
			if (!TextUtils.isEmpty(content))
				tvTel.setText(content);
		}
	}

}
