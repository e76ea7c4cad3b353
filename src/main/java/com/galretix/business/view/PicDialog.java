/*
 * Shows an image-code dialog: onCreate loads a picture from the stored URL, the change button
 * reloads it, and the ok button passes the typed text to the PicDialogClick callback. Loading goes
 * through RequestTaskManager. Its success callback decodes the bytes into the bitmap field and
 * messages handler, which sets that bitmap on the ImageView.
 */
package com.galretix.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.net.RequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;

public class PicDialog extends Dialog implements View.OnClickListener {
	ImageView pic;
	EditText editText;
	String picUrl;
	Activity context;

	PicDialogClick click;
	Bitmap bitmap = null;
	public PicDialog(Context context){
		super(context);
	}
	public PicDialog(Activity context, String picUrl, PicDialogClick click) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.click = click;
		// The trailing question mark lets each load append the current milliseconds as a query, so
		// every request URL differs.
		this.picUrl = picUrl + "?";
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1 is the only case handled; it shows whatever bitmap the latest success
			// stored.
			if (msg.what == 1) {
				pic.setImageBitmap(bitmap);
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pic);
		pic = (ImageView) findViewById(R.id.iv_pic);
		editText = (EditText) findViewById(R.id.dialog_pic_et);
		findViewById(R.id.dialog_pic_canle).setOnClickListener(this);
		findViewById(R.id.dialog_pic_ok).setOnClickListener(this);
		findViewById(R.id.dialog_pic_change).setOnClickListener(this);
		DisplayUtil.setViewSize(context, findViewById(R.id.dialog_pic_change), DeviceInfoUtil.getWidth(context)*2/3, 0);
		Imageload(picUrl + System.currentTimeMillis());
		// Neither outside taps nor the back key close the dialog; only the cancel button dismisses
		// it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
     public void Imageload(String url) {
    	 request(url);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_pic_change:
			Imageload(picUrl + System.currentTimeMillis());
			break;
		case R.id.dialog_pic_canle:
			dismiss();
			break;
		case R.id.dialog_pic_ok:
			// Empty input only shows a toast. Otherwise the text goes to the callback, and the
			// dialog stays open.
			if(TextUtils.isEmpty(editText.getText().toString())){
			   MyToast.showToast(context, "请输入图形验证码");
			}else{
				click.back(editText.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	public interface PicDialogClick {
		public void back(String strp);
	}

	public void request(String url) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap = null;
		}
		RequestTaskManager requestTaskManager = new RequestTaskManager();
		requestTaskManager.requestDataByGet(context, "image",url , null,
				new RequestHandler() {
					@Override
					public void onSuccess(Object result, String info) {
						// The result is expected as a byte array. Decoding runs in this callback,
						// and the view update is handed to handler.
						byte[] io =(byte[]) result;
						bitmap = BitmapFactory.decodeByteArray(io, 0, io.length);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);

					}
				});
	}
}
