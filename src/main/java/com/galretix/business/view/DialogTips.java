/*
 * Shows one shared tips dialog at a time through static showDialog overloads, each filling in
 * defaults and funnelling into the ten-argument overload. That overload dismisses and releases any
 * previous instance held in the static dialogTips, then builds a new one. It copies the pending
 * static mCanCancel into the new instance and resets the static to true, then sets outside-touch
 * cancelling and shows it. onCreate reads the stored texts and flags to choose between a
 * two-button row and a single common button. A button tap goes to the matching listener, or
 * dismisses the dialog when that listener is null.
 */
package com.galretix.business.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DisplayUtil;

public class DialogTips extends Dialog implements View.OnClickListener {
	/**
	 * Set by every full constructor call, so it holds the context of the most recently built
	 * dialog, which dismissDialog(Context) compares against.
	 */
	private static Context context;
	private static DialogTips dialogTips;
	private TextView tvTitle, tvContent;
	private LinearLayout llBtns;
	private SpecialButton btnCancel, btnSure, btnComm;

	/**
	 * Applies to the next dialog only; it is copied into that dialog and reset to true.
	 */
	private static boolean mCanCancel = true;
	/**
	 * Per-instance copy of mCanCancel taken at creation. It drives setCancelable in initView and
	 * the content gravity rule in initData.
	 */
	private boolean mDialogCanCancel = true;
	private String title;

	private boolean mTouchDismis = false;

	private String content;
	private String cancelText;
	private String sureText;

	private OnClickCancelListener cancelListener;
	private OnClickSureListener sureListener;
	private OnClickCommListener commListener;

	public void setCancelListener(OnClickCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setSureListener(OnClickSureListener sureListener) {
		this.sureListener = sureListener;
	}

	public void setCommListener(OnClickCommListener commListener) {
		this.commListener = commListener;
	}

	private DialogTips(Context context) {
		super(context);
	}

	private DialogTips(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener, OnClickCommListener commListener) {
		super(context);
		DialogTips.context = context;
		this.title = title;
		this.content = content;
		this.cancelText = cancelText;
		this.sureText = sureText;
		this.cancelListener = cancelListener;
		this.sureListener = sureListener;
		this.commListener = commListener;
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText) {
		showDialog(context, title, content, cancelText, sureText, null, null, false);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, boolean isTouchDismis) {
		showDialog(context, title, content, cancelText, sureText, null, null, isTouchDismis);
	}

	/**
	 * Passing null as cancelText forces the single-button layout, labelled with sureText.
	 */
	public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener, boolean isTouchDismis) {
		showDialog(context, title, content, null, sureText, null, null, commListener, isTouchDismis);
	}

	/**
	 * The static flag is set just before delegating, so it applies to the dialog built by this
	 * call.
	 */
	public static void showDialog(Context context, String title, String content, String sureText, OnClickCommListener commListener, boolean canCancel,
			boolean isTouchDismis) {
		mCanCancel = canCancel;
		showDialog(context, title, content, null, sureText, null, null, commListener, isTouchDismis);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener, boolean canCancel, boolean isTouchDismis) {
		mCanCancel = canCancel;
		showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null, isTouchDismis);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener) {
		showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null, false);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener, boolean isTouchDismis) {
		showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null, isTouchDismis);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener, OnClickCommListener commListener, boolean isTouchDismis) {
		showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener, null, isTouchDismis);
	}

	public static void showDialog(Context context, String title, String content, String cancelText, String sureText, OnClickCancelListener cancelListener,
			OnClickSureListener sureListener, OnClickCommListener commListener, final OnBackListener backListener, boolean isTouchDismis) {
		// Any earlier dialog is dismissed if it is showing and released before the new one takes
		// its place.
		if (dialogTips != null) {
			if (dialogTips.isShowing()) {
				dialogTips.dismiss();
			}
			dialogTips = null;
		}
		dialogTips = new DialogTips(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener);
		dialogTips.mDialogCanCancel = mCanCancel;
		mCanCancel = true;
		if (backListener != null) {
			// Cancelling by back key or outside touch notifies backListener with a null view.
			dialogTips.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					backListener.backClick(null);
				}
			});
		} else {
			dismissDialog();
		}
		// Outside-touch cancelling is set explicitly on each new instance, since nothing carries
		// it over from the previous one.
		if (isTouchDismis) {
			dialogTips.setCanceledOnTouchOutside(true);
		} else {
			dialogTips.setCanceledOnTouchOutside(false);
		}
		dialogTips.show();
	}

	/**
	 * Affects only a dialog that is currently showing; with none, the call does nothing.
	 */
	public static void isAnimation() {
		if (dialogTips != null && dialogTips.isShowing()) {
			dialogTips.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		}
	}

	public static void dismissDialog() {
		// The reference is cleared only when the dialog was showing.
		if (dialogTips != null && dialogTips.isShowing()) {
			dialogTips.dismiss();
			dialogTips = null;
		}

	}

	/**
	 * Dismisses only when the given context's toString matches the stored one. This lets a screen
	 * close its own dialog without closing one opened from another context.
	 */
	public static void dismissDialog(Context contexts) {
		if (dialogTips != null && dialogTips.isShowing()) {
			if (!CommonUtil.isEmpty(context)) {
				if (contexts.toString().equals(context.toString())) {
					dialogTips.dismiss();
					dialogTips = null;
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_tips);
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();

	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_Title);
		tvContent = (TextView) findViewById(R.id.tv_Content);
		llBtns = (LinearLayout) findViewById(R.id.ll_btns);
		btnCancel = (SpecialButton) findViewById(R.id.btn_cancel);
		btnSure = (SpecialButton) findViewById(R.id.btn_sure);
		btnComm = (SpecialButton) findViewById(R.id.btn_common);
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnComm.setOnClickListener(this);
		setCancelable(mDialogCanCancel);

		Window window = getWindow();
		ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(drawable);
	}

	private void initData() {
		// title must be non-null, or isEmpty throws. An empty title hides the title view and gives
		// the content 15 dp of top padding instead.
		if (title.isEmpty()) {
			tvTitle.setVisibility(View.GONE);
			tvContent.setPadding(0, DisplayUtil.dip2px(context, 15), 0, 0);
		} else {
			tvTitle.setText(title);
		}
		tvContent.setText(content);
		// Posted so the line count is known after layout. Multi-line content is left-aligned only
		// when the dialog is cancellable; single-line content, and any non-cancellable dialog, is
		// centred.
		tvContent.post(new Runnable() {
			public void run() {
				if (mDialogCanCancel) {
					if (tvContent.getLineCount() > 1) {
						tvContent.setGravity(Gravity.LEFT);
					} else {
						tvContent.setGravity(Gravity.CENTER);
					}
				} else {
					tvContent.setGravity(Gravity.CENTER);
				}
			}

		});

		// Both labels must be non-empty for the two-button row. If either is null or empty, the
		// single common button shows sureText; for example, a null cancelText with sureText set
		// yields one button.
		if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(sureText)) {
			llBtns.setVisibility(View.GONE);
			btnComm.setVisibility(View.VISIBLE);
			btnComm.setText(sureText);
		} else {
			llBtns.setVisibility(View.VISIBLE);
			btnComm.setVisibility(View.GONE);
			btnCancel.setText(cancelText);
			btnSure.setText(sureText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// A supplied listener replaces the default dismiss, so the dialog stays open unless
			// the listener closes it. The same rule holds for the other two buttons.
			if (cancelListener != null) {
				cancelListener.clickCancel(v);
			} else {
				dismiss();
			}
			break;
		case R.id.btn_sure:
			if (sureListener != null) {
				sureListener.clickSure(v);
			} else {
				dismiss();
			}
			break;
		case R.id.btn_common:
			if (commListener != null) {
				commListener.clickCommon(v);
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}

	}

	public interface OnClickCancelListener {
		public void clickCancel(View view);
	}

	public interface OnClickSureListener {
		public void clickSure(View view);
	}

	public interface OnClickCommListener {
		public void clickCommon(View view);
	}

	// 取消键的监听
	public interface OnBackListener {
		public void backClick(View view);
	}

}
