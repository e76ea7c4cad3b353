/*
 * Collects a new shop's details on one screen and posts them to the server in a single request. On
 * start it fetches the category list, asks the location helper for the current coordinates, and
 * builds a default seven-day schedule. Region, address, category, business hours and description
 * each come from a child screen started for a result, and onActivityResult copies their extras
 * into fields. Picked images are uploaded one at a time, and each returned URL is appended to
 * listCove, which backs the grid and becomes the comma-joined imgList on save. Saving first checks
 * the name, region, address and coordinates.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galretix.business.R;
import com.galretix.business.adapter.AddInputPicAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.BusinessWeek;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.model.InputTypeParent;
import com.galretix.business.model.RegionModel;
import com.galretix.business.model.ShopTimeList;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.util.LocationUtils;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺录入
 */
public class StoreInputActivity extends BaseActivity implements ExtendMediaPicker.OnMediaPickerListener, View.OnClickListener {
	/**
	 * Uploaded images in grid order. Each entry's banner holds the server URL, and entries added
	 * after an upload get an empty gallery id.
	 */
	private List<DecorateCover> listCove = new ArrayList<DecorateCover>();
	private EditText et_input_name, et_input_address, et_input_username, et_input_tel, et_input_code;
	private TextView et_input_desc, tv_input_city, tv_input_type, tv_input_desc, tv_input_pic_num, tv_input_business_time;
	private ImageView btn_input_address;
	private MyMoveGridView gv_input_addpic;
	private AddInputPicAdapter addInputPicAdapter;
	private LinearLayout ll_all;
	private ExtendMediaPicker mPickerImage;
	public Activity context;
	private String uploadFilePath;
	/**
	 * Position in listPath of the file now uploading. It goes back to 0 when a batch ends or an
	 * upload fails.
	 */
	private int uploadIndex;
	private String provinceName, cityName, areaName;
	/**
	 * Held as "latitude,longitude". It is set by the location callback or by the map screen's
	 * result, and while it is empty the save check fails.
	 */
	private String locationstr = "";// 经纬度
	private List<InputTypeParent> inputTypeParents = new ArrayList<InputTypeParent>();
	private RegionModel regionModel;
	/**
	 * catId and catPid are null until the category screen returns, and they are put into the save
	 * request as they are.
	 */
	private String catId;
	private String catPid;
	/**
	 * Replaced as a whole by the hours screen's result and turned into JSON for the "json" save
	 * parameter.
	 */
	private ShopTimeList shopTimeList = new ShopTimeList();
	private BusinessWeekList businessWeekList = new BusinessWeekList();
	private List<BusinessWeek> businessWeeks = new ArrayList<BusinessWeek>();
	private String isAllDay = "0";
	/**
	 * Passed to the adapter and the picker as the image limit, and shown after the slash in the
	 * counter, e.g. "3/40000".
	 */
	private int maxPic = 40000;
	private List<String> listPath;
	private ImageView img_input_trading_area;// 台签告知商圈
	private LinearLayout ll_input_trading_area;// 商圈填写列表
	/**
	 * Tracks whether the trading-area panel is shown. Only the switch in onClick flips it.
	 */
	private boolean isBusiness = false;
	private EditText et_input_trading_areaname, et_input_trading_areafloor, et_input_trading_areacounter;// 商圈，层，柜组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById runs, or every lookup returns null.
		setContentLayout(R.layout.activity_store_input);
		context = this;
		findViewById();
		set_Tvright("完成");
		setTitle("店铺录入");
		mPickerImage = new ExtendMediaPicker(this);
		// Runs after findViewById and after the picker is created, because it attaches listeners
		// to those views and builds the adapter.
		init();
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveShopIbs();

			}
		});
	}

	private void findViewById() {
		et_input_name = (EditText) findViewById(R.id.et_input_name);
		et_input_address = (EditText) findViewById(R.id.et_input_address);
		et_input_desc = (TextView) findViewById(R.id.et_input_desc);
		et_input_username = (EditText) findViewById(R.id.et_input_username);
		et_input_tel = (EditText) findViewById(R.id.et_input_tel);
		et_input_code = (EditText) findViewById(R.id.et_input_code);
		tv_input_city = (TextView) findViewById(R.id.tv_input_city);
		tv_input_type = (TextView) findViewById(R.id.tv_input_type);
		tv_input_desc = (TextView) findViewById(R.id.tv_input_desc);
		tv_input_pic_num = (TextView) findViewById(R.id.tv_input_pic_num);
		tv_input_business_time = (TextView) findViewById(R.id.tv_input_business_time);
		btn_input_address = (ImageView) findViewById(R.id.btn_input_address);
		gv_input_addpic = (MyMoveGridView) findViewById(R.id.gv_input_addpic);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);

		img_input_trading_area = (ImageView) findViewById(R.id.img_input_trading_area);
		ll_input_trading_area = (LinearLayout) findViewById(R.id.ll_input_trading_area);

		et_input_trading_areaname = (EditText) findViewById(R.id.et_input_trading_areaname);
		et_input_trading_areafloor = (EditText) findViewById(R.id.et_input_trading_areafloor);
		et_input_trading_areacounter = (EditText) findViewById(R.id.et_input_trading_areacounter);
	}

	/**
	 * Builds a fresh adapter over listCove each time. Every method that changes listCove calls
	 * this so the grid shows the current list.
	 */
	void setAdapter() {
		addInputPicAdapter = new AddInputPicAdapter(this, maxPic, listCove, click);
		gv_input_addpic.setAdapter(addInputPicAdapter);
	}

	private void init() {
		setAdapter();
		addInputPicAdapter.setMode(true);

		tv_input_city.setOnClickListener(this);
		tv_input_type.setOnClickListener(this);
		tv_input_business_time.setOnClickListener(this);
		tv_input_desc.setOnClickListener(this);
		img_input_trading_area.setOnClickListener(this);
		btn_input_address.setOnClickListener(this);

		// Despite its name, this only starts the category fetch in getType.
		loadRegions();
		// The fix arrives asynchronously, so a save attempted before the callback or a map result
		// fails the coordinate check.
		loadLocation();
		getWeeks();
		businessWeekList.setWeeks(businessWeeks);
		// Default hours are 09:00 to 21:00, not all day, on all seven days built by getWeeks.
		businessWeekList.setBusinessStartTime("09:00");
		businessWeekList.setBusinessEndTime("21:00");
		businessWeekList.setIsallday(false);

	}

	/**
	 * Appends Monday to Sunday, with positions 1 to 7 and every day selected. It appends rather
	 * than replaces, so each call adds seven more entries.
	 */
	private void getWeeks() {
		final String[] weekss = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		for (int i = 0; i < 7; i++) {
			BusinessWeek week = new BusinessWeek();
			week.setWeek(weekss[i]);
			week.setIsChoice(true);
			week.setWeekposition(i + 1);
			businessWeeks.add(week);
		}
		businessWeekList.setWeeks(businessWeeks);
	}

	// 获取定位坐标
	private void loadLocation() {
		LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
			@Override
			public void onLocation(AMapLocation location, String errorMsg) {
				// A null error message means the fix succeeded. Otherwise only a toast is shown,
				// and locationstr keeps its previous value.
				if (errorMsg == null) {
					locationstr = location.getLatitude() + "," + location.getLongitude();
				} else {
					MyToast.showToast(StoreInputActivity.this, errorMsg);
				}
			}
		});
	}

	// 保存录入信息
	private void saveShopIbs() {
		// isInto shows its own toast for the first failed check, so nothing is sent and nothing
		// more is shown here.
		if (isInto()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("tag", CommonUtil.getText(et_input_desc));
			params.put("name", CommonUtil.getEdit(et_input_name));// 店铺名称
			params.put("address", CommonUtil.getEdit(et_input_address));// 地址详情
			params.put("shopIbsNo", CommonUtil.getEdit(et_input_code));// 自编码
			params.put("location", locationstr);// 经纬度
			params.put("provinceName", CommonUtil.getProvince(provinceName));// 省
			params.put("cityName", CommonUtil.getCity(cityName));// 市
			params.put("areaName", areaName);// 区
			// Joins the banner URLs with commas in grid order, e.g. ["a.jpg", "b.jpg"] gives
			// "a.jpg,b.jpg". An empty list sends "".
			String img = "";
			for (int i = 0; i < listCove.size(); i++) {
				if (img.equals("")) {
					img = listCove.get(i).getBanner();
				} else {
					img = img + "," + listCove.get(i).getBanner();
				}
			}
			params.put("imgList", img);
			params.put("contactsMobile", CommonUtil.getEdit(et_input_tel));
			params.put("contacts", CommonUtil.getEdit(et_input_username));
			params.put("catPid", catPid);
			params.put("catId", catId);
			params.put("json", ShopTimeList.getShopTimeListToJson(shopTimeList));
			params.put("floorName", CommonUtil.getEdit(et_input_trading_areafloor));// 楼层
			params.put("business", CommonUtil.getEdit(et_input_trading_areaname));// 商圈
			params.put("counter", CommonUtil.getEdit(et_input_trading_areacounter));// 柜台

			// dialog1 comes from the base class. It is null-checked here and dismissed first thing
			// in the callback.
			if (dialog1 != null) {
				dialog1.show();
			}
			AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.SAVESHOPIBS, params, new AsyncRequestCallback() {
				@Override
				public void requestResult(int code, String result) {
					if (dialog1 != null) {
						dialog1.dismiss();
					}

					Log.d("提交后输出结果", result);
					// code 0 means the request went through, and status 0 means the server
					// accepted it. Any other status shows the server message.
					if (code == 0) {
						// Stays -1 when parsing fails before the status is read, which sends
						// control to the catch branch.
						int status = -1;
						try {
							JSONObject object = new JSONObject(result);
							status = object.getInt("status");
							if (status == 0) {
								MyToast.showToast(StoreInputActivity.this, "录入成功");
								// Only a status of 0 offers the choice of leaving or staying.
								showDialog();

							} else {
								MyToast.showToast(StoreInputActivity.this, object.optString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(StoreInputActivity.this, "录入失败");
						}

					} else {
						MyToast.showToast(StoreInputActivity.this, result);
					}

				}
			});
		}
	}

	/**
	 * "No" closes the dialog and finishes the activity. "Yes" only closes the dialog, so the
	 * entered data stays on screen.
	 */
	private void showDialog() {
		DialogTips.showDialog(this, "提示", "是否停留在当前页面？", "否", "是", new DialogTips.OnClickCancelListener() {

			@Override
			public void clickCancel(View v) {
				DialogTips.dismissDialog();
				finish();

			}
		}, new DialogTips.OnClickSureListener() {

			@Override
			public void clickSure(View v) {
				DialogTips.dismissDialog();

			}
		});
	}

	/**
	 * 检查信息
	 */
	private boolean isInto() {
		// The checks run in this order, so the toast shown is for the first missing item: the
		// name, then the address, then the coordinates.
		if (CommonUtil.getEdit(et_input_name).equals("")) {
			MyToast.showToast(this, getResources().getString(R.string.input_hint_name));
			return false;
		}

		// The province, city and area are filled only by the map screen's result (request 44), so
		// the user must pick a place there before saving.
		if (CommonUtil.isNull(provinceName).equals("") || CommonUtil.isNull(cityName).equals("") || CommonUtil.isNull(areaName).equals("") || CommonUtil.getEdit(et_input_address).equals("")) {
			MyToast.showToast(this, "请输入地址");
			return false;
		}

		// Passes if either the location fix or a map result has set the coordinates.
		if (CommonUtil.isNull(locationstr).equals("")) {
			MyToast.showToast(this, "定位失败");
			return false;
		}

		return true;
	}

	/**
	 * 获取所有地区
	 */
	private void loadRegions() {
		getType();

	}

	/**
	 * 分类
	 */
	private void getType() {
		// The category request sends no parameters.
		HashMap<String, String> params = new HashMap<String, String>();

		AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.CATEGORY, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int code, String result) {
				if (code == 0) {
					int status = -1;
					try {
						JSONObject object = new JSONObject(result);
						status = object.getInt("status");
						// If "type" is missing, getString throws, the catch runs, and the existing
						// list is left as it was.
						String type = object.getString("type");
						if (status == 0) {
							if (type.equals("array")) {
								JSONArray array = object.getJSONArray("data");
								Gson gson = new Gson();
								// The list is cleared only after a successful array response, so a
								// failed fetch keeps the previous categories.
								inputTypeParents.clear();
								for (int i = 0; i < array.length(); i++) {
									InputTypeParent inputTypeParent = gson.fromJson(array.get(i).toString(), InputTypeParent.class);
									inputTypeParents.add(inputTypeParent);
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					MyToast.showToast(StoreInputActivity.this, result);
				}
			}
		});
	}

	/**
	 * Positions at or past the list size are ignored. The viewer gets every image plus the tapped
	 * index, so it opens on the tapped picture.
	 */
	void seeDigPic(int position) {
		if (position < listCove.size()) {
			Intent intent = new Intent(context, ImageSeeActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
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

	/**
	 * Grid callbacks from the adapter: tapping an image opens the viewer, and back() either opens
	 * the picker or asks to delete.
	 */
	AddInputPicAdapter.AddPicClick click = new AddInputPicAdapter.AddPicClick() {

		@Override
		public void setBigPic(int position) {
			seeDigPic(position);
		}

		@Override
		public void back(int position, boolean isAdd) {

			if (isAdd) {
				mPickerImage.setIspeitu(true);
				mPickerImage.setMaxCount(maxPic);
				// Remaining picks are the limit minus the current count, e.g. 40000 - 3 = 39997.
				mPickerImage.setCount(maxPic - listCove.size());
				mPickerImage.setOnMediaPickerListener(StoreInputActivity.this);
				mPickerImage.showPickerView(true, ll_all);
			} else {
				// Stored in a field because the confirm button of the delete dialog and removeList
				// read it later.
				index = position;
				showDeleteDialog();
			}
		}
	};

	private void showDeleteDialog() {
		DialogTips.showDialog(this, "", "确定要删除该图片?", "取消", "确定", new DialogTips.OnClickCancelListener() {

			@Override
			public void clickCancel(View v) {
				DialogTips.dismissDialog();
			}
		}, new DialogTips.OnClickSureListener() {

			@Override
			public void clickSure(View v) {
				DialogTips.dismissDialog();
				String galleryId = listCove.get(index).getGalleryid();
				removeList();
			}
		}, true);
	}

	// 刷新图片列表
	private void removeList() {
		// Bounds check so that a stale index removes nothing, but the grid and the counter still
		// refresh.
		if (index < listCove.size()) {
			listCove.remove(index);
		}
		setAdapter();
		// Counter text is the current count over the limit, e.g. "2/40000" after deleting one of
		// three.
		tv_input_pic_num.setText(listCove.size() + "/" + maxPic);
	}

	private int index;

	/**
	 * Sends the token, goods id and gallery id to the delete endpoint, through
	 * connDeleteImageService.
	 */
	private void connDeleteImage(String goodsId, String galleryId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", goodsId);
		requestParams.put("galleryId", galleryId);
		connDeleteImageService(requestParams, Constants.WEB_EDITGOODS_DEL_URL);
	}

	/**
	 * On status 0, only a "string" data type shows the message and removes the entry at index. Any
	 * other status shows the server message, and an empty body does nothing.
	 */
	void connDeleteImageService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {

				if (code == 0) {
					if (!result.equals("")) {
						JSONObject resultJson;
						try {
							resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							if (status == 0) {
								if (type.equals("object")) {
									JSONObject data = resultJson.getJSONObject("data");
								} else if (type.equals("string")) {
									String data = resultJson.getString("data");
									MyToast.showToast(StoreInputActivity.this, data);
									removeList();
								} else if (type.equals("array")) {
									JSONArray data = resultJson.getJSONArray("data");
								}
							} else {
								MyToast.showToast(StoreInputActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else {
					MyToast.showToast(StoreInputActivity.this, result);
				}
			}
		});
	}

	/**
	 * Empty override, so the base navigation's right-hand action does nothing here. The save
	 * button gets its own listener in onCreate.
	 */
	@Override
	public void rightNavClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent is passed to the picker only when it is RESULT_OK.
		if (data == null) {
			if (resultCode == RESULT_OK) {
				if (mPickerImage != null)
					mPickerImage.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			// The category, hours and description screens answer with a result code equal to their
			// request code (11, 22, 33), while the map screen (44) uses RESULT_OK.
			if (requestCode == 11 && resultCode == 11) {
				catPid = data.getStringExtra("fristId");
				catId = data.getStringExtra("secondId");
				tv_input_type.setText(data.getStringExtra("fristName") + "-" + data.getStringExtra("secondName"));
			} else if (requestCode == 22 && resultCode == 22) {// 营业时间
				shopTimeList = (ShopTimeList) data.getSerializableExtra("shopTimeList");

				// The label changes only when at least one time slot came back. An empty list
				// leaves the previous text.
				if (shopTimeList.getShopTimes().size() > 0) {
					tv_input_business_time.setText("已设置");
					tv_input_business_time.setTextColor(getResources().getColor(R.color.color_title_bg));
				}
			} else if (requestCode == 33 && resultCode == 33) {

				et_input_desc.setText(data.getStringExtra("desc"));
			} else if (requestCode == 44 && resultCode == RESULT_OK) {
				provinceName = data.getStringExtra("provinceName");
				cityName = data.getStringExtra("cityName");
				areaName = data.getStringExtra("areaName");
				String c = CommonUtil.getAddress(provinceName, cityName, areaName);
				// Map coordinates replace any earlier fix. A missing extra defaults to 0.
				locationstr = data.getDoubleExtra("latitude", 0) + "," + data.getDoubleExtra("longitude", 0);

				// If the returned address starts with the joined province, city and area text, the
				// first c.length() characters are cut off so the region is not shown twice. For
				// example, c + "1号路" becomes "1号路".
				if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(data.getStringExtra("address")) && data.getStringExtra("address").startsWith(c)) {
					// 设置地址
					et_input_address.setText(data.getStringExtra("address").substring(c.length(), data.getStringExtra("address").length()));
				} else {
					et_input_address.setText(data.getStringExtra("address"));
				}
				// The place name is copied into the shop name only when the name field is still
				// empty, so typed text is never overwritten.
				if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
					// 店铺名称为空时填入地点名称
					if(TextUtils.isEmpty(et_input_name.getText().toString())){
						et_input_name.setText(data.getStringExtra("name"));
					}
				}
				tv_input_city.setText(c);

			} else {
				// Any other result with data goes to the picker, which handles its own request
				// codes.
				if (mPickerImage != null)
					mPickerImage.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	public void onSelectedMediaChanged(String mediaUri) {
		// The picker reports either a JSON array of paths, from a multi-select, or one plain path.
		// For example, ["/a.jpg","/b.jpg"] becomes a two-item listPath, and the first item uploads
		// now.
		if (!TextUtils.isEmpty(mediaUri)) {
			if (mediaUri.startsWith("[")) {
				listPath = GsonUtils.toList(mediaUri, String.class);
				uploadIndex = 0;
				Log.e("图片获取", mediaUri);
				connUploadFileService(listPath.get(uploadIndex));
			} else {
				// A single path leaves listPath as it is. After it uploads, the index check fails
				// and the batch state is reset.
				connUploadFileService(mediaUri);
			}
		}
	}

	private void connUploadFileService(String filePath) {
		// No upload starts once the activity is finishing.
		if (!isFinishing()) {
			uploadFilePath = filePath;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("filePath", filePath);
			params.put("fileType", "1");

			String url = Constants.WEB_UPLOAD_FILE_URL;
			// The first image shows no ordinal. Later ones show uploadIndex + 1, e.g. index 2
			// gives the third picture.
			dialog1.setMessage(new StringBuilder().append("正在上传").append(uploadIndex == 0 ? "" : "第" + (uploadIndex + 1) + "张").append("图片").toString());
			dialog1.show();
			UploadFileUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {
				@Override
				public void requestResult(int code, String result) {
					// JsonUtil.formJson decides whether the response counts as a success, and the
					// URL is then read from its "object" data.
					if (JsonUtil.formJson(StoreInputActivity.this, code, result)) {
						String data = JsonUtil.formJson(StoreInputActivity.this, code, result, "object");
						String imgUrl = JsonUtil.getJsonObject(data).optString("url");
						// The index moves forward before the next check. With two paths, the first
						// success gives 1 < 2, so the second uploads; the second success gives 2,
						// so the batch ends.
						if (listPath != null && uploadIndex < listPath.size()) {
							uploadIndex++;
						}
						listCove.add(new DecorateCover("", imgUrl));
						setAdapter();
						tv_input_pic_num.setText(listCove.size() + "/" + maxPic);
						if (listPath != null && uploadIndex < listPath.size()) {
							connUploadFileService(listPath.get(uploadIndex));
						} else {
							listPath = new ArrayList<String>();
							uploadIndex = 0;
							dialog1.dismiss();
						}

					} else {
						// A failed upload stops the batch: the remaining paths are dropped, and
						// images already added stay in listCove.
						listPath = new ArrayList<String>();
						uploadIndex = 0;
						dialog1.dismiss();
					}

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_input_city :
				Intent in1 = new Intent(this, MapActivity.class);
				// The map screen gets the pair swapped to "longitude,latitude", e.g. "30.5,114.3"
				// is passed as "114.3,30.5".
				if (!TextUtils.isEmpty(locationstr) && locationstr.contains(",")) {
					String[] p = locationstr.split(",");
					in1.putExtra("locationstr", p[1] + "," + p[0]);
				}
				startActivityForResult(in1, 44);
				startAnimActivity(true);
				break;
			// Same as the city row: both open the map screen with request 44, so either one sets
			// the region and the address.
			case R.id.btn_input_address :
				Intent in = new Intent(this, MapActivity.class);
				if (!TextUtils.isEmpty(locationstr) && locationstr.contains(",")) {
					String[] p= locationstr.split(",");
					in.putExtra("locationstr", p[1] + "," + p[0]);
				}
				startActivityForResult(in, 44);
				startAnimActivity(true);
				break;
			case R.id.tv_input_type :
				Intent intent = new Intent(this, AuthShopActivity.class);
				// The category page URL comes from the login config, with isTurn=false appended.
				intent.putExtra("url", Constants.loginConfig.getBusinesstype()+ "?isTurn=false");
				startActivityForResult(intent, 11);
				startAnimActivity(true);
				break;
			case R.id.img_input_trading_area:
				// Flips the switch icon and the panel's visibility together, so isBusiness always
				// matches what is shown.
				if (isBusiness) {
					isBusiness = false;
					img_input_trading_area.setImageResource(R.drawable.ic_switch_comment_off);
					ll_input_trading_area.setVisibility(View.GONE);
				} else {
					isBusiness = true;
					img_input_trading_area.setImageResource(R.drawable.ic_switch_comment_on);
					ll_input_trading_area.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_input_business_time :
				Intent intent1 = new Intent(this, ShopTimeActivity.class);
				// Passes the current hours so that the screen edits them instead of starting
				// empty.
				intent1.putExtra("shopTimeList", shopTimeList);
				intent1.putExtra("type", 1);
				startActivityForResult(intent1, 22);
				startAnimActivity(true);

				break;
			case R.id.tv_input_desc :
				Intent intent2 = new Intent(this, BusinessDescActivity.class);
				// Passes the current description text so that the editor opens with it.
				intent2.putExtra("desc", CommonUtil.getText(et_input_desc));
				intent2.putExtra("type", 1);
				startActivityForResult(intent2, 33);
				startAnimActivity(true);
				break;

			default :
				break;
		}

	}

}
