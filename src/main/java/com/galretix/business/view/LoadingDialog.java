package com.galretix.business.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galretix.business.R;

/**
 * 加载中对话框：进度圈加一行提示文字（@id/tv_loading_msg）
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
	}

	public LoadingDialog(Context context, int layout, int theme) {
		super(context, theme);
		// Set here, not in onCreate, so setMessage works before the first show().
		setContentView(layout);
	}

	public void setMessage(String msg) {
		((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
	}
}
