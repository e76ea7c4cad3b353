/*
 * Keeps one static Toast. The first call creates it with the given context and text. Later calls
 * send the new text through mHandler, which applies it when the message is handled, and then show
 * the same toast again. Empty text and the literal string "null" are ignored.
 */
package com.galretix.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

// 自定义toast，复用同一个Toast，多次调用时只更新文字
public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
	}

	private static Toast mToast;
	private static int showTime = Toast.LENGTH_SHORT;
	private static final int TOAST_TEXT = 1;

	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == TOAST_TEXT) {
				String ms = (String) msg.obj;
				mToast.setText(ms);
			}
		}
	};

	// 展示toast
	public static void showToast(Context context, String msg) {
		if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
			if (mToast == null) {
				mToast = Toast.makeText(context, msg, showTime);
			} else {
				Message message = mHandler.obtainMessage(TOAST_TEXT, msg);
				mHandler.sendMessage(message);

			}
			mToast.show();
		}
	}

}
