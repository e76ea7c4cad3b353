/*
 * Lets the user edit a goods description made of a text body with a live character counter and a
 * reorderable grid of up to 20 pictures. getData reads the initial text and a JSON list of
 * DecorateCover from the launching intent. save() hands the comma-joined banners, the JSON list
 * and the text back to the caller. Picked images arrive through ExtendMediaPicker's callback and
 * go to connUploadFileService, which uploads them one after another using listPath and uploadIndex
 * as a shared cursor. Deleting a picture either drops it locally or asks the server first, and
 * removeList then rebuilds the adapter.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.AddPicAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.dynamicgrid.DynamicGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDescribeActivity extends BaseActivity implements ExtendMediaPicker.OnMediaPickerListener {
	/**
	 * Position in listPath of the file to upload next; set back to 0 when a batch finishes or
	 * fails.
	 */
	int uploadIndex = 0;
	/**
	 * Local paths from a multi-picture selection waiting for upload; replaced by an empty list
	 * after each batch and set to null in onDestroy.
	 */
	List<String> listPath;
	EditText input;
	TextView num;
	/**
	 * Picture limit passed to both the adapter and the picker.
	 */
	int maxSize = 20;
	// 可拖拽
	MyMoveGridView gv;
	AddPicAdapter adapter;
	Activity context;
	View ll_all;

	/**
	 * Picture list shared by the adapter, the drag listener, save, delete and upload callbacks;
	 * getData replaces the whole object, so adapters must be built after getData runs.
	 */
	List<DecorateCover> listCove;
	/**
	 * values holds the initial text from the intent; uploadFilePath remembers the file most
	 * recently sent for upload.
	 */
	String goodsId, uploadFilePath, values;
	ExtendMediaPicker mPickerImage;
	LoadingDialog dialog;

	/**
	 * 添加／删除图片回调接口
	 */
	AddPicAdapter.AddPicClick click = new AddPicAdapter.AddPicClick() {
		@Override
		public void back(int position, boolean isAdd) {
			// The picker may return only the remaining slots, maxSize minus the current count, so
			// with 7 pictures it allows 13 more.
			if (isAdd) {
				mPickerImage.setIspeitu(true);
				mPickerImage.setMaxCount(maxSize);
				mPickerImage.setCount(maxSize - listCove.size());
				mPickerImage.setOnMediaPickerListener(GoodsDescribeActivity.this);
				mPickerImage.showPickerView(true, ll_all);
			} else {
				// Kept in a field because the confirmation dialog's callback reads it later.
				index = position;
				showDeleteDialog();
			}
		}
	};
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_goods_describe);
		context = this;
		// Must run before the adapter is built below, because it assigns listCove.
		getData();
		input = (EditText) findViewById(R.id.goods_describe_input);
		num = (TextView) findViewById(R.id.goods_describe_num);
		gv = (MyMoveGridView) findViewById(R.id.goods_describe_gv);
		ll_all = findViewById(R.id.ll_all);
		if (TextUtils.isEmpty(goodsId))//是新增
			setTitle("添加描述");
		else
			setTitle("修改描述");
		input.setText(null == values ? "" : values);
		// The counter shows the length over 1500, so an initial text of 12 characters shows
		// "12/1500"; the number is only displayed here.
		num.setText((null == values ? "0" : values.length()) + "/1500");


		setBackgroundColor(R.color.color_white);
		hidebtn_right();
		// The top-left button saves and returns the result instead of simply closing.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();// 保存
			}
		});

		adapter = new AddPicAdapter(this, maxSize, listCove, click);
		gv.setAdapter(adapter);
		 gv.setOnDragListener(new DynamicGridView.OnDragListener() {
			 @Override
			 public void onDragStarted(int position) {
			 }
			 @Override
			 public void onDragPositionsChanged(int oldPosition, int newPosition) {
				 // Swaps two items through a copy so that the get calls still read the original
				 // positions, e.g. [A,B,C] with old 0 and new 2 becomes [C,B,A]. An exception
				 // thrown before clear() is swallowed and leaves listCove as it was.
				 try {
					 List<DecorateCover> deso=new ArrayList<>();
					 deso.addAll(listCove);
				         deso.remove(oldPosition);
					 deso.add(oldPosition,listCove.get(newPosition));
					 deso.remove(newPosition);
					 deso.add(newPosition,listCove.get(oldPosition));
					 listCove.clear();
					 listCove.addAll(deso);
				 } catch (Exception e) {
				 }
			 }
		 });

		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press starts drag mode from the pressed cell.
				gv.startEditMode(position);
				return true;
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// seeDigPic ignores positions at or past listCove.size().
				seeDigPic(position);
			}
		});

		// 监听输入框输入的字数
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				num.setText(s.length() + "/1500");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPickerImage = new ExtendMediaPicker(this);
		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setMessage("正在上传...");
		dialog.setCanceledOnTouchOutside(false);

		setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 按返回键时保存并返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves; save ends in onBackPressed, so in drag mode the first press only
		// stops editing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			save();
		}
		return false;
	}

	private void save() {
		// Each banner is followed by a comma, so two pictures give "a,b," and an empty list gives
		// "".
		if (null == listCove) listCove = new ArrayList<>();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < listCove.size(); i++) {
			sb.append(CommonUtil.getBanner(listCove.get(i).getBanner()) + ",");
		}
		Gson gson = new Gson();

		Intent intent = new Intent();
		intent.putExtra("result", sb.toString());
		intent.putExtra("list", gson.toJson(listCove));
		intent.putExtra("value", CommonUtil.getEdit(input));
		setResult(RESULT_OK, intent);
		// The result is set before leaving so the caller receives it even when the activity
		// finishes here.
		onBackPressed();
	}

	/**
	 * 查看大图
	 *
	 * @param position
	 */
	void seeDigPic(int position) {
		// Builds one ImageAndTextParam per picture so the viewer can page through all of them,
		// starting at the tapped position.
		if (position < listCove.size()) {
			Intent intent = new Intent(context, ImageSeeActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<ImageAndTextParam> list = new ArrayList<>();
			for (int i = 0; i < listCove.size(); i++) {
				DecorateCover cm = listCove.get(i);
				ImageAndTextParam pm = new ImageAndTextParam();
				pm.setRecommendPic(cm.getBanner());
				list.add(pm);
			}

			bundle.putSerializable("data", list);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPickerImage.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onBackPressed() {

		// While dragging, back only leaves drag mode; the next back closes the screen.
		if (gv.isEditMode()) {
			gv.stopEditMode();
		} else {
			super.onBackPressed();
		}

	}

	void getData() {
		goodsId = getIntent().getStringExtra("goodsId");
		values = getIntent().getStringExtra("values");
		String list = getIntent().getStringExtra("list");
		// An absent or empty "list" extra leaves an empty list; otherwise Gson parses the JSON.
		listCove = new ArrayList<>();
		Gson gson = new Gson();
		if (!TextUtils.isEmpty(list))
			listCove = gson.fromJson(list, new TypeToken<List<DecorateCover>>() {
			}.getType());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != mPickerImage) {
			// Forwards results so the picker can report selections through onSelectedMediaChanged.
			mPickerImage.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * 删除提示弹窗
	 */
	private void showDeleteDialog() {

		DialogTips.showDialog(this, "", "确定要删除该图片?", "取消", "确定", new DialogTips.OnClickCancelListener() {
			@Override
			public void clickCancel(View view) {
				DialogTips.dismissDialog();
			}
		}, new DialogTips.OnClickSureListener() {
			@Override
			public void clickSure(View view) {
				DialogTips.dismissDialog();
				// A picture without a gallery id is removed only locally; one with an id is
				// deleted on the server first.
				String galleryId = listCove.get(index).getGalleryid();
				if (TextUtils.isEmpty(galleryId)) {
					removeList();
				} else {
					connDeleteImage(goodsId, galleryId);
				}
			}
		}, true);
	}

	//==================================== 网络请求 ====================================
	private void connDeleteImage(String mGoodsId, String mGalleryId) {
		HashMap<String, String> requestParams = new HashMap<>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", mGoodsId);
		requestParams.put("galleryId", mGalleryId);
		connDeleteImageService(requestParams, Constants.GALLERY_DELETE);
	}

	/**
	 * 删除图片
	 *
	 * @param params
	 * @param url
	 */
	void connDeleteImageService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(GoodsDescribeActivity.this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int requestCode, String resultCodeServer) {
				// requestCode 0 means a reply came back. Only a status 0 reply with type "string"
				// shows its data and removes the picture. Other codes show the raw text as a
				// toast.
				if (requestCode == 0) {
					if (!resultCodeServer.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(resultCodeServer);
							String type = resultJson.getString("type");
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							if (status == 0) {

								if (type.equals("object")) {
									resultJson.getJSONObject("data");
								} else if (type.equals("string")) {
									String data = resultJson.getString("data");
									MyToast.showToast(GoodsDescribeActivity.this, data);
									removeList();
								} else if (type.equals("array")) {
									resultJson.getJSONArray("data");
								}

							} else {
								MyToast.showToast(GoodsDescribeActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} else {
					MyToast.showToast(GoodsDescribeActivity.this, resultCodeServer);
				}
			}
		});
	}

	/**
	 * 上传图片
	 *
	 * @param filePath
	 */
	private void connUploadFileService(String filePath) {
		if (!isFinishing()) {
			// Each successful upload calls this method again for the next path, forming a chain
			// that ends when the cursor passes the list.
			uploadFilePath = filePath;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("filePath", filePath);
			params.put("fileType", "1");

			String url = Constants.GALLERY_DETAIL;
			// From the second upload on, the message adds an ordinal, so uploadIndex 1 shows
			// "第2张".
			dialog.setMessage("正在上传" + (uploadIndex == 0 ? "" : ("第" + (uploadIndex + 1) + "张")) + "图片");
			dialog.show();
			UploadFileUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {
				@Override
				public void requestResult(int resultCode, String result) {
					if (JsonUtil.formJson(context, resultCode, result)) {
						String dataStr = JsonUtil.formJson(context, resultCode, result, "object");
						JSONObject data = JsonUtil.getJsonObject(dataStr);
						String imgUrl = data.optString("url");
						// The cursor moves before the check below, so three paths run 0→1→2 and
						// then stop at 3. A single picked picture leaves listPath empty or null,
						// so the batch ends after one upload.
						if (null != listPath && uploadIndex < listPath.size()) {
							uploadIndex++;
						}
						listCove.add(new DecorateCover("", imgUrl));
						// After each upload a new adapter is set, so the grid shows the added
						// picture.
						adapter = new AddPicAdapter(GoodsDescribeActivity.this, maxSize, listCove, click);
						gv.setAdapter(adapter);
						// 还有未上传的图片则继续上传下一张
						if (null != listPath && uploadIndex < listPath.size()) {
							connUploadFileService(listPath.get(uploadIndex));
						} else {
							listPath = new ArrayList<>();
							uploadIndex = 0;
							dialog.dismiss();
						}
					} else {
						// Any failed upload drops the remaining paths and closes the dialog.
						listPath = new ArrayList<>();
						uploadIndex = 0;
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * 添加图片
	 *
	 * @param requestUrl 请求地址
	 * @param imgUrl
	 */
	private void connAddImage(String requestUrl, String imgUrl) {
		if (!isFinishing()) {
			HashMap<String, String> requestParams = new HashMap<>();
			requestParams.put("t", Constants.TOKEN);
			// goodsId is sent only when editing an existing item.
			if (!TextUtils.isEmpty(goodsId)) {
				requestParams.put("goodsId", goodsId);
			}
			requestParams.put("gallery", imgUrl);
			if (!isFinishing()) connAddImageService(requestParams, requestUrl);
		}
	}

	/**
	 * 添加图片
	 *
	 * @param params
	 * @param url
	 */
	private void connAddImageService(HashMap<String, String> params, String url) {
		// Kept so the picture can be added locally once the server confirms.
		final String imageUrl = params.get("gallery");
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int requestCode, String resultCodeServer) {
				if (JsonUtil.formJson(context, requestCode, resultCodeServer)) {
					MyToast.showToast(getApplicationContext(), "上传成功");
					listCove.add(new DecorateCover("", imageUrl));
					adapter.notifyDataSetChanged();
					// Continues with the pending path at uploadIndex if any; otherwise it resets
					// the batch state and closes the dialog.
					if (null != listPath && uploadIndex < listPath.size()) {
						connUploadFileService(listPath.get(uploadIndex));
					} else {
						listPath = new ArrayList<>();
						uploadIndex = 0;
						dialog.dismiss();
					}
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	void removeList() {
		// The guard skips an index that no longer exists in the list.
		if (index < listCove.size())
			listCove.remove(index);
		// Drag mode is stopped once no pictures remain.
		if (listCove.size() == 0) gv.stopEditMode();
		adapter = new AddPicAdapter(GoodsDescribeActivity.this, maxSize, listCove, click);
		gv.setAdapter(adapter);
	}


	@Override
	public void onSelectedMediaChanged(String mediaUri) { // 拍照／选择照片 图片 路径
		// 拿到图片地址
		if (!TextUtils.isEmpty(mediaUri)) {
			// A value starting with "[" is a JSON array of paths from a multi-selection, which
			// restarts the cursor and begins the sequential upload at the first path; any other
			// value is one path uploaded directly.
			if (mediaUri.startsWith("[")) {
				listPath = GsonUtils.toList(mediaUri, String.class);
				uploadIndex = 0;
				Log.e("图片获取", mediaUri);
				connUploadFileService(listPath.get(uploadIndex));
			} else {
				Log.e("单张图片获取", mediaUri);
				connUploadFileService(mediaUri);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A callback arriving after this finds no pending paths and ends the batch instead of
		// chaining further uploads.
		listPath = null;
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while some view holds focus leaves drag mode.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				if (gv.isEditMode()) {
					gv.stopEditMode();
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
