/*
 * Drives a form screen that creates a new goods item or edits an existing one, chosen by the
 * "goodsId" intent extra. An empty id selects the save URL; any other id selects the edit URL and
 * loads the stored record through connGoodsDetail into initGoodsDetail. Cover and detail images
 * are kept twice: as DecorateCover lists behind the two grid adapters, and as comma-terminated
 * StringBuffers that connSaveGoods trims and sends. Spec, group and category changes arrive as
 * GoodsEventType posts in onEventMainThread, and the description editor returns through
 * onActivityResult with request code 1. Picked media reaches connUploadFileService through
 * onSelectedMediaChanged, and its target depends on imageType, which onItemClick must set first.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.GroupCoverAdapter;
import com.galretix.business.adapter.PictureAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.GoodsEventType;
import com.galretix.business.model.AttrModel;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.Goods;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.CashierInputFilter;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.ExtendMediaPicker;
import com.galretix.business.util.SharedPreferencesUtil;
import com.galretix.business.util.UploadFileUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.dynamicgrid.DynamicGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ExtendMediaPicker.OnMediaPickerListener {
	
	/**
	 * Read from SharedPreferences in onCreate, with a default when nothing is stored. Any value
	 * containing "dinner" changes the labels and hides the copy row and the preview button. It
	 * also makes connSaveGoods send the shop price as the market price and passes that mode to
	 * CommonUtil.getShelves.
	 */
	String authCode;
	private Bitmap bitmap;
	public Activity context;
	View notice;
	
	private MyMoveGridView gvDetail, gvCover;
	private ImageView ivSwitchRecommend, ivSwitchNewGoods;
	private RelativeLayout rlSettingsGroup, rlSettingsCategory;
	private SpecialButton btnAdded, btnSaveStore;
	private EditText etGoodsName, etShopPrice, etGoodsStore;
	private EditText etMarketPrice, etGoodsSort;
	private TextView tvSettingsCategory, tvSettingsGroup, btnGoodsStandard;
	private String etGoodsDesc;
	
	/**
	 * Stays "0" in add mode. In edit mode onCreate replaces it with the "isOnSales" extra, which
	 * is null when the extra is absent, so comparisons go through CommonUtil.isNull or put the
	 * literal first.
	 */
	private String isOnSales = "0"; // 是否上架
	/**
	 * Set to true before a preview save, and set to false by both save buttons.
	 * connSaveGoodsService reads it after a successful save to open the preview instead of
	 * finishing.
	 */
	private boolean isYuLan = false;
	
	/**
	 * Created in onCreate after the views exist. It also receives the permission results and the
	 * activity results that this screen does not handle itself.
	 */
	ExtendMediaPicker mPickerImage;

	private GroupCoverAdapter coverAdapter;
	private PictureAdapter detailAdapter;
	/**
	 * Backs the cover grid. setGroupAdapter wraps this list in a new adapter, and removeGroupData
	 * can replace the list instance with one handed in from outside.
	 */
	private List<DecorateCover> listCover = new ArrayList<DecorateCover>();
	/**
	 * Backs the detail grid. removePictureData and onActivityResult can swap in a different list
	 * instance, so no code may hold an old reference to it.
	 */
	private List<DecorateCover> listDetail = new ArrayList<DecorateCover>();

	/**
	 * Comma-terminated cover URLs, for example "a.jpg,b.jpg,". connSaveGoods drops the last comma
	 * before sending, and the on-sale button refuses to proceed while this buffer is empty.
	 */
	private StringBuffer saveGroupCoverStr = new StringBuffer();
	/**
	 * Comma-terminated detail picture URLs, built the same way as the cover buffer. dealImageSort
	 * rebuilds both buffers from adapter order just before each save.
	 */
	private StringBuffer savePictureStr = new StringBuffer();
	private String uploadFilePath = "";

	private LoadingDialog dialog;
	
	SpecialButton bt_copy;
	View view_sc;
	RelativeLayout rl_sc;
	
	private LinearLayout ll_all;
	
	private EditText et_hc;
	
	public final int IMAGE_TYPE_COVER = 1; // 商品封面图片
	public final int IMAGE_TYPE_PICTURE = 2;  // 商品详情图片
	/**
	 * Set by onItemClick to show which grid was tapped, and -1 until the first tap. The upload and
	 * image callbacks read it when the response arrives, not when the request starts.
	 */
	private int imageType = -1;
	
	/**
	 * These switch states are filled from the detail's isbest and isnew values, flipped by the
	 * toggles, and sent as "true" or "false" with every save.
	 */
	private boolean isOpenRecommend = false;
	private boolean isOpenNewGoods = false;
	
	private RelativeLayout rl_isOnSalse_time;
	private TextView tv_isOnSalse_time;
	
	/**
	 * Set in onCreate to the save URL or the edit URL. connSaveGoods posts the form to whichever
	 * URL it holds.
	 */
	private String connGoodsUrl = "";
	/**
	 * These are the setType values that the two toggles send through connGoodsSet when editing an
	 * existing item.
	 */
	private String SET_TYPE_BEST = "best";
	private String SET_TYPE_NEW = "new";
	
	/**
	 * onCreate overwrites this with the "goodsId" extra, and an empty value means add mode. It is
	 * also sent with uploads and image adds and passed to both adapters. initGoodsDetail reassigns
	 * it from each detail image's goodsId value.
	 */
	private String goodsId = "";
	/**
	 * Filled from the loaded detail or from a type "3" event. It is sent as catId and passed to
	 * the category screen so that screen can preselect it.
	 */
	private String selCatId = ""; // 商品原始分类ID
	/**
	 * JSON text, either taken from the detail's "activity" object or received as a type "2" event.
	 * It is forwarded to the group settings screen and sent as the groupBuy parameter.
	 */
	private String groupBuy = "";
	
	/**
	 * JSON text shaped as {"attrs":[...]}. initGoodsDetail builds it with Gson from a map keyed
	 * "attrs", and a type "1" event replaces it. updateStore reads the "attrs" array back out of
	 * this text.
	 */
	private String attrsJsonArray = ""; // 商品属性
	
	/**
	 * Scratch list used only inside updateStore. It is emptied once its lowest value has been
	 * copied into the price field.
	 */
	private List<BigDecimal> mSpecPrices = new ArrayList<BigDecimal>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setOnViewListener and before the mode branch below, because
		// both of them dereference the view fields.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_goods);
		context = this;
		initView();
		setOnViewListener();

		mPickerImage = new ExtendMediaPicker(this);

		// Registers so onEventMainThread receives GoodsEventType posts. onDestroy unregisters, so
		// the activity stops receiving events once it is gone.
		EventBus.getDefault().register(this);

		goodsId = getIntent().getStringExtra("goodsId");
		authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
		if (authCode.contains("dinner"))
			btnGoodsStandard.setText("添加菜品规格");
		else
			btnGoodsStandard.setText("添加商品规格");
		// Add mode uses the save URL and hides the copy button and the on-sale time row. It
		// attaches empty adapters at once, because no detail will be loaded.
		if (goodsId.equals("")) {
			if (authCode.contains("dinner"))
				setTitle("添加菜品");
			else
				setTitle("添加商品");
			bt_copy.setVisibility(View.GONE);
			connGoodsUrl = Constants.WEB_SAVEGOODS_URL;

			rl_isOnSalse_time.setVisibility(View.GONE);
			
			hidebtn_right();
			setGroupAdapter();
		} else {
			if (authCode.contains("dinner"))
				setTitle("编辑菜品");
			else
				setTitle("编辑商品");
			isOnSales = getIntent().getStringExtra("isOnSales");
			// The on-sale time row appears only when the item is already listed, meaning the extra
			// equals "1".
			if ("1".equals(CommonUtil.isNull(isOnSales))) {
				rl_isOnSalse_time.setVisibility(View.VISIBLE);
			}
			bt_copy.setVisibility(View.VISIBLE);
			connGoodsUrl = Constants.WEB_EDITGOODS_URL;
			
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText("预览");
			iv_right.setVisibility(View.GONE);
			
			// The detail loads asynchronously. Until initGoodsDetail calls setGroupAdapter, the
			// grids have no adapter in edit mode.
			connGoodsDetail(goodsId);
		}
		// Runs after both branches, so dinner mode hides the preview button even in edit mode,
		// where the branch above made it visible.
		if (authCode.contains("dinner")) {
			rl_sc.setVisibility(View.GONE);
			view_sc.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 更新库存
	 */
	private void updateStore() {
		// Sums "store" over every spec and collects each spec's "price". A spec counts only if
		// both values parse, because a failure skips the rest of that spec's block. For example,
		// specs (store 3, price "9.9") and (store 2, price "10") set the stock field to "5",
		// disable it, and set the shop price to "9.9".
		if (attrsJsonArray != null && attrsJsonArray.length() > 0) {
			try {
				int store = 0;
				JSONObject jo = new JSONObject(attrsJsonArray);
				JSONArray ja = new JSONArray(jo.optString("attrs"));
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb = (JSONObject)ja.get(i);
					try {
						int store1 = Integer.parseInt(jb.get("store").toString());
						String p = jb.get("price").toString();
						mSpecPrices.add(BigDecimal.valueOf(Double.parseDouble(p)));
						store += store1;
					} catch (Exception e) {
					}
				}
				// A total of zero leaves the stock field editable. Any other total locks it,
				// because the stock then comes from the specs.
				etGoodsStore.setText(store + "");
				if (store == 0)
					etGoodsStore.setEnabled(true);
				else
					etGoodsStore.setEnabled(false);
			} catch (Exception e) {
			}
		}
		// Sorting ascending puts the lowest price at index 0. BigDecimal.valueOf(double) prints
		// through Double.toString, so a lone spec price "10" appears as "10.0". If no price
		// parsed, the shop price is left unchanged. Clearing the list keeps the next call from
		// mixing in these prices.
		Collections.sort(mSpecPrices);
		if (mSpecPrices.size() > 0) {
			// 取规格中的最低价作为销售价
			etShopPrice.setText(mSpecPrices.get(0) + "");
			mSpecPrices.clear();
		}
	}
	
	/**
	 * eventBus消息处理
	 * @param eventType
	 */
	public void onEventMainThread(GoodsEventType eventType) {
		String eType = eventType.getType();
		String content = eventType.getContent();
		// Type "1" carries the spec JSON in content and a stock value in content2. The stock field
		// is editable only when that value is "0", and updateStore then recomputes stock and price
		// from the JSON, which may overwrite both.
		if (eType.equals("1")) {
			String content2 = eventType.getContent2();
			attrsJsonArray = content;
			etGoodsStore.setText(content2);
			if ("0".equals(content2))
                etGoodsStore.setEnabled(true);
            else
                etGoodsStore.setEnabled(false);
			updateStore();
		} else if (eType.equals("2")) {
			groupBuy = content;
			tvSettingsGroup.setText("已设置");
			tvSettingsGroup.setTextColor(getResources().getColor(R.color.color_text_set));
		} else if (eType.equals("3")) {
			try {
				JSONObject catJson = new JSONObject(content);
				selCatId = catJson.optString("id");
				String catName = catJson.optString("catName");
				
				tvSettingsCategory.setText(catName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		btnSaveStore = (SpecialButton) findViewById(R.id.btn_addgoods_saveStore);
		btnAdded = (SpecialButton) findViewById(R.id.btn_addgoods_added);
		rlSettingsGroup = (RelativeLayout) findViewById(R.id.rl_addgoods_settings_group);
		rlSettingsCategory = (RelativeLayout) findViewById(R.id.rl_addgoods_settings_category);
		tvSettingsCategory = (TextView) findViewById(R.id.tv_addgoods_settings_category);
		tvSettingsGroup = (TextView) findViewById(R.id.tv_addgoods_settings_group);
		ivSwitchRecommend = (ImageView) findViewById(R.id.iv_addgoods_settings_switch_recommend);
		ivSwitchNewGoods = (ImageView) findViewById(R.id.iv_addgoods_settings_switch_newGoods);
		btnGoodsStandard = (TextView) findViewById(R.id.tv_addgoods_standard);
		etShopPrice = (EditText) findViewById(R.id.et_addgoods_shopPrice);
		// One filter array is shared by both price fields, so they accept input the same way.
		InputFilter[] inputFilter = new InputFilter[] { new CashierInputFilter() };
		etShopPrice.setFilters(inputFilter);
		etMarketPrice = (EditText) findViewById(R.id.et_addgoods_marketPrice);
		etMarketPrice.setFilters(inputFilter);
		etGoodsStore = (EditText) findViewById(R.id.et_addgoods_store);
		etGoodsName = (EditText) findViewById(R.id.et_addgoods_groupName);
		etGoodsSort = (EditText) findViewById(R.id.et_addgoods_sort);
		gvDetail = (MyMoveGridView) findViewById(R.id.gv_addgoods_picture);
		gvCover = (MyMoveGridView) findViewById(R.id.gv_addgoods_groupCover);
		notice = findViewById(R.id.add_goods_notice);
		
		bt_copy = (SpecialButton) findViewById(R.id.bt_copy);
		
		rl_sc = (RelativeLayout) findViewById(R.id.rl_sc);
		view_sc = findViewById(R.id.view_sc);
		
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		
		et_hc = (EditText) findViewById(R.id.et_hc);

		rl_isOnSalse_time = (RelativeLayout) findViewById(R.id.rl_isOnSalse_time);
		tv_isOnSalse_time = (TextView) findViewById(R.id.tv_isOnSalse_time);

		// The description row opens the description editor for a result. onClick handles this
		// under add_goods_detail, and onActivityResult takes the reply.
		findViewById(R.id.add_goods_detail).setOnClickListener(this);
		
		// This one dialog is shared by uploads and saves. Each caller sets its own message before
		// showing it.
		dialog = new LoadingDialog(this, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setMessage("正在上传...");
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * 设置监听事件
	 */
	private void setOnViewListener() {
		btnSaveStore.setOnClickListener(this);
		btnAdded.setOnClickListener(this);
		ivSwitchNewGoods.setOnClickListener(this);
		ivSwitchRecommend.setOnClickListener(this);
		if (TextUtils.isEmpty(goodsId)) {
			rlSettingsCategory.setOnClickListener(this);
		}
		rlSettingsGroup.setOnClickListener(this);
		btnGoodsStandard.setOnClickListener(this);
		gvCover.setOnItemClickListener(this);
		gvDetail.setOnItemClickListener(this);
		
		bt_copy.setOnClickListener(this);
		
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In add mode the preview button saves straight away with "0". isYuLan is not set
				// here, so a successful save finishes the screen unless an earlier preview set
				// that flag.
				if (goodsId.equals("")) {
					dialog.setMessage("正在保存商品...");
					dialog.show();
					connSaveGoods("0");
				} else {
					// In edit mode a preview needs loginConfig's goodsDetail2 base URL. Confirming
					// the dialog saves with the current isOnSales, using "0" when it is blank, and
					// the success handler then opens the preview because isYuLan is true.
					if (Constants.loginConfig != null && !TextUtils.isEmpty(Constants.loginConfig.getGoodsDetail2())) {
						isYuLan = true;
						DialogTips.showDialog(AddGoodsActivity.this, "", "是否保存预览?", "取消", "保存预览", new DialogTips.OnClickCancelListener() {

							@Override
							public void clickCancel(View view) {
								DialogTips.dismissDialog();
							}
						}, new DialogTips.OnClickSureListener() {

							@Override
							public void clickSure(View view) {
								DialogTips.dismissDialog();
								if (CommonUtil.isNull(isOnSales).equals("")) {
									connSaveGoods("0");
								}
								else connSaveGoods(isOnSales);
							}
						}, true);
					} else {
						MyToast.showToast(AddGoodsActivity.this, "暂时无法预览");
					}
				}
			}
		});
	}
	
	/** 预览 */
	private void turnYuLan() {
		// The preview address is the goodsDetail2 base with the id appended as a query. For
		// example, base B and id 42 give B + "?goodsId=42".
		Intent intent = new Intent(AddGoodsActivity.this, AuthShopActivity.class);
		intent.putExtra("url", Constants.loginConfig.getGoodsDetail2() + "?goodsId=" + goodsId);
		startActivity(intent);
		startAnimActivity(true);
	}

	/**
	 * 初始化商品详情
	 * @param goodsJson
	 */
	private void initGoodsDetail(JSONObject goodsJson) {
		// The data object must contain goodsinfo, activity, gallerys, gallerysdetail and attrs,
		// because the code calls length() on each optional result without a null check.
		JSONObject goodsInfoJson = goodsJson.optJSONObject("goodsinfo");
		JSONObject groupSetJson = goodsJson.optJSONObject("activity");
		JSONArray imgCoverArray = goodsJson.optJSONArray("gallerys");
		JSONArray imgDetailArray = goodsJson.optJSONArray("gallerysdetail");
		JSONArray attrsArray = goodsJson.optJSONArray("attrs");
		String getGroupBuy = goodsJson.optString("groupbuy");
		String salesnum = goodsJson.optString("salesnum");
		String goodsName = "";
		String goodsDesc = "";
		String goodsShopPrice = "";
		String goodsMarketPrice = "";
		String goodsStore = "";
		String goodsIsBest = "";
		String goodsIsNew = "";
		String goodsCatName = "", goodsSn = "", putawayTime = "";
		// Defaults to 1, which is also the value the save sends for an empty sort field.
		int sort = 1;
		if (goodsInfoJson.length() > 0) {
			goodsName = goodsInfoJson.optString("goodsname");
			goodsDesc = goodsInfoJson.optString("desc");
			goodsShopPrice = goodsInfoJson.optString("shopprice");
			goodsMarketPrice = goodsInfoJson.optString("marketprice");
			goodsStore = goodsInfoJson.optString("store");
			goodsIsBest = goodsInfoJson.optString("isbest");
			goodsIsNew = goodsInfoJson.optString("isnew");
			goodsInfoJson.optString("thumb");
			final String  goodsCatId = goodsInfoJson.optString("catid");
			goodsCatName = goodsInfoJson.optString("catname");
			goodsSn = goodsInfoJson.optString("goodsSn");
			putawayTime = goodsInfoJson.optString("putawayTime");
			sort = goodsInfoJson.optInt("sortOrder");
			selCatId = goodsCatId;
		}
		if (groupSetJson.length() > 0) {
			groupBuy = groupSetJson.toString();
		}
		// Cover entries put the raw imgUrl into both the upload string and the grid list.
		for (int i = 0; i < imgCoverArray.length(); i++) {
			JSONObject coverJson = imgCoverArray.optJSONObject(i);
			String galleryid = coverJson.optString("id");
			String imageUrl = coverJson.optString("imgUrl");
			String goodsId = coverJson.optString("goodsId");
			saveGroupCoverStr.append(imageUrl).append(",");
			listCover.add(new DecorateCover(galleryid, imageUrl));
		}
		
		// Detail entries put CommonUtil.getBanner(imgUrl) into the string while the grid list
		// keeps the raw URL.
		for (int i = 0; i < imgDetailArray.length(); i++) {
			JSONObject detailJson = imgDetailArray.optJSONObject(i);
			String galleryid = detailJson.optString("id");
			// Unlike the local variable in the cover loop, this assigns the goodsId field itself.
			goodsId = detailJson.optString("goodsId");
			String imageUrl = detailJson.optString("imgUrl");
			savePictureStr.append(CommonUtil.getBanner(imageUrl)).append(",");
        	listDetail.add(new DecorateCover(galleryid, imageUrl));
		}
		ArrayList<AttrModel> listAttr = new ArrayList<AttrModel>();
		// Rebuilds each spec row as an AttrModel. Serializing them under the key "attrs" yields
		// the same shape that updateStore parses. When any spec exists, the stock field is locked.
		for (int i = 0; i < attrsArray.length(); i++) {
			JSONObject attrsJson = attrsArray.optJSONObject(i);
			String id = attrsJson.optString("id");
			String attrPrice = attrsJson.optString("attrPrice");
			String attrValue = attrsJson.optString("attrValue");
			String attrValues = attrsJson.optString("attrValues");
			String attrStore = attrsJson.optString("attrStore");
			AttrModel attrModel = new AttrModel(attrValue, attrPrice, attrStore);
			attrModel.setValues(attrValues);
			listAttr.add(attrModel);
		}
		if (listAttr.size() > 0) {
			HashMap<String, ArrayList<AttrModel>> mapAttr = new HashMap<String, ArrayList<AttrModel>>();
			mapAttr.put("attrs", listAttr);
			attrsJsonArray = new Gson().toJson(mapAttr);
			etGoodsStore.setEnabled(false);
		}
		etGoodsName.setText(goodsName);
		etGoodsDesc = goodsDesc;
		// Prices of "0.00" show as empty fields, and connSaveGoods turns an empty field back into
		// "0.00", so an untouched price returns to the server unchanged. Sort 1 shows as empty for
		// the same reason.
		etMarketPrice.setText(TextUtils.equals(goodsMarketPrice, "0.00") ? "" : goodsMarketPrice);
		etShopPrice.setText(TextUtils.equals("0.00", goodsShopPrice) ? "" : goodsShopPrice);
		etGoodsStore.setText(goodsStore);
		etGoodsSort.setText(sort == 1 ? "" : sort + "");
		et_hc.setText(goodsSn);
		
		tv_isOnSalse_time.setText(CommonUtil.getDateToString(putawayTime));
		
		if (goodsCatName.equals(""))
			tvSettingsCategory.setText("未分类");
		else
			tvSettingsCategory.setText(goodsCatName);
		// Shows the server's groupbuy text directly. Any text other than "未设置" is drawn in the set
		// color.
		tvSettingsGroup.setText(getGroupBuy);
		if (!getGroupBuy.equals("未设置"))
			tvSettingsGroup.setTextColor(getResources().getColor(R.color.color_text_set));
		// Boolean.parseBoolean is true only for "true" in any letter case, so a value such as "1"
		// or a missing value reads as off.
		if (Boolean.parseBoolean(goodsIsBest)) {
			isOpenRecommend = true;
			ivSwitchRecommend.setImageResource(R.drawable.ic_switch_comment_on);
		} else {
			isOpenRecommend = false;
			ivSwitchRecommend.setImageResource(R.drawable.ic_switch_comment_off);
		}
		if (Boolean.parseBoolean(goodsIsNew)) {
			isOpenNewGoods = true;
			ivSwitchNewGoods.setImageResource(R.drawable.ic_switch_comment_on);
		} else {
			isOpenNewGoods = false;
			ivSwitchNewGoods.setImageResource(R.drawable.ic_switch_comment_off);
		}
		// Rebuilding here attaches adapters for the first time in edit mode, after the loops above
		// have filled both lists.
		setGroupAdapter();
	}

	/**
	 * 初始化图片gridView,设置adapter
	 */
	private void setGroupAdapter() {
		// Each call creates fresh adapters over the current lists, so every list change calls this
		// method to refresh the grids. The 5 is passed through to PictureAdapter as given.
		detailAdapter = new PictureAdapter(this, listDetail, goodsId, 5);
		coverAdapter = new GroupCoverAdapter(this, listCover, goodsId);
		gvCover.setAdapter(coverAdapter);
		gvDetail.setAdapter(detailAdapter);
		gvDetail.setOnDragListener(new DynamicGridView.OnDragListener() {

			@Override
			public void onDragStarted(int position) {

			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
			}
		});
		// A long press puts the grid into drag edit mode at the pressed item. onBackPressed and
		// dealImageSort end that mode.
		gvDetail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				gvDetail.startEditMode(position);
				return true;
			}
		});
		
		gvCover.setOnDragListener(new DynamicGridView.OnDragListener() {

			@Override
			public void onDragStarted(int position) {

			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
			}
		});
		gvCover.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				gvCover.startEditMode(position);
				return true;
			}
		});
		// The cover adapter calls back with a flag, and this shows or hides the notice view to
		// match.
		GroupCoverAdapter.ShowNotice sn = new GroupCoverAdapter.ShowNotice() {

			@Override
			public void back(boolean isShow) {
				notice.setVisibility(isShow ? View.VISIBLE : View.GONE);
			}
		};
		coverAdapter.setShowNotice(sn);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards permission results to the picker so it can continue a pick that was waiting for
		// permission.
		mPickerImage.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 请求商品详情接口
	 * @param params
	 * @param url 请求地址
	 */
	private void connGoodsDetailService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				// Only code 0 with status 0 and type "object" fills the form. A non-zero status
				// shows msg, a non-zero code shows the raw result text, and an empty body does
				// nothing.
				if (code == 0) {
					if (result.equals("")) {
						return;
					}
					try {
						JSONObject resultJson = new JSONObject(result);
						String msg = resultJson.optString("msg");
						int status = resultJson.getInt("status");
						String type = resultJson.optString("type");
						if (status == 0) {
							if (type.equals("object")) {
								JSONObject dataJson = resultJson.getJSONObject("data");
								initGoodsDetail(dataJson);
							} else if (type.equals("string")) {
								String data = resultJson.optString("data");

							} else if (type.equals("array")) {
								JSONArray dataArray = resultJson.getJSONArray("data");
							}
						} else {
							MyToast.showToast(getApplicationContext(), msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}
	
	/**
	 * 请求上传图片地址
	 * @param filePath 上传图片的本地地址
	 */
	private void connUploadFileService(String filePath) {
		// Covers upload to Constants.GALLERY, and any other imageType uploads to
		// WEB_UPLOAD_FILE_URL. The dialog stays up until the callback dismisses it.
		uploadFilePath = filePath;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filePath", filePath);
		params.put("fileType", "1");
		params.put("goodsId", goodsId);
		String url = "";
		if (imageType == IMAGE_TYPE_COVER) {
			url = Constants.GALLERY;
		} else {
			url = Constants.WEB_UPLOAD_FILE_URL;
		}
		dialog.show();
		UploadFileUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				dialog.dismiss();
				if (code == 0) {
					if (result.equals("")) {
						return;
					}
					try {
						JSONObject resultJson = new JSONObject(result);
						String type = resultJson.optString("type");
						String msg = resultJson.optString("msg");
						int status = resultJson.getInt("status");
						if (status == 0) {
							if (type.equals("object")) {
								JSONObject dataJson = resultJson.getJSONObject("data");
								// The response gives a full url for display, a shorter dburl for
								// saving, and a galleryId.
								final String imgUrl = dataJson.optString("url");
								final String imgUrlshort = dataJson.optString("dburl");
								final String galleryId = dataJson.optString("galleryId");
								String connUrl = "";
								if (imageType == IMAGE_TYPE_COVER) {
									connUrl = Constants.WEB_EDITGOODS_ADD_URL;
								} else if (imageType == IMAGE_TYPE_PICTURE) {
									connUrl = Constants.WEB_EDITGOODS_ADD_DETAIL_URL;
								}
								// In edit mode a cover keeps the galleryId from the response,
								// while in add mode it gets "". Detail pictures always get "". In
								// every case the string stores dburl while the grid shows the full
								// url.
								if (!TextUtils.isEmpty(goodsId) && imageType == IMAGE_TYPE_COVER) {
									saveGroupCoverStr.append(imgUrlshort).append(",");
									final DecorateCover decorateCover = new DecorateCover(galleryId, imgUrl);
									listCover.add(decorateCover);
									setGroupAdapter();
								} else {
									if (imageType == IMAGE_TYPE_COVER) {
										saveGroupCoverStr.append(imgUrlshort).append(",");
										listCover.add(new DecorateCover("", imgUrl));
										setGroupAdapter();
									} else if (imageType == IMAGE_TYPE_PICTURE) {
										savePictureStr.append(imgUrlshort).append(",");
										listDetail.add(new DecorateCover("", imgUrl));
										setGroupAdapter();
									}
								}
							} else if (type.equals("string")) {
								String data = resultJson.optString("data");

							} else if (type.equals("array")) {
							}
						} else {
							MyToast.showToast(getApplicationContext(), msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}

	/**
	 * 移除商品的商品数据
	 * @param decorateCovers
	 */
	public void removePictureData(List<DecorateCover> decorateCovers) {
		// The given list becomes the field itself, not a copy. The string is rebuilt through
		// CommonUtil.getBanner, so two remaining images x and y give "x,y," after that call.
		this.listDetail = decorateCovers;
		savePictureStr = new StringBuffer();
		for (int i = 0; i < listDetail.size(); i++) {
			savePictureStr.append(CommonUtil.getBanner(listDetail.get(i).getBanner())).append(",");
		}
	}
	
	/**
	 * 移除商品的封面数据
	 * @param decorateCovers
	 */
	public void removeGroupData(List<DecorateCover> decorateCovers) {
		// Adopts the given list and rebuilds the string from raw banners, without the
		// CommonUtil.getBanner call used for details. When the list becomes empty, drag mode ends.
		this.listCover = decorateCovers;
		if (listCover.size() == 0) {
			gvCover.stopEditMode();
		}
		saveGroupCoverStr = new StringBuffer();
		for (int i = 0; i < listCover.size(); i++) {
			saveGroupCoverStr.append(listCover.get(i).getBanner()).append(",");
		}
	}

	/**
	 * 添加商品接口
	 * @param params
	 * @param url 请求地址
	 */
	private void connSaveGoodsService(HashMap<String, String> params, String url) {
		dialog.show();
		// A success is acted on only when type is "string". In that case it toasts the data text,
		// posts the String " " on EventBus, then opens the preview or finishes. dialog.cancel at
		// the end runs on every path that reaches it.
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				dialog.dismiss();
				if (code == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.optString("type");
							String msg = resultJson.optString("msg");
							int status = resultJson.getInt("status");
							if (status == 0) {
								if (type.equals("object")) {
									JSONObject dataJson = resultJson.getJSONObject("data");
								} else if (type.equals("string")) {
									String data = resultJson.optString("data");
									MyToast.showToast(getApplicationContext(), data);
									EventBus.getDefault().post(" ");
									if (isYuLan) {
										turnYuLan();
									} else finish();
								} else if (type.equals("array")) {
								}
							} else {
								MyToast.showToast(getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
				dialog.cancel();
			}
		});
	}

	/**
	 * 设置商品的相关数据接口
	 * @param params
	 * @param url
	 */
	private void connGoodsSetService(HashMap<String, String> params, String url) {
		dialog.show();
		// Used by the toggles in edit mode. It shows the server's data text on success or msg on
		// failure, and the local switch state stays as toggled either way.
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				dialog.dismiss();
				if (code == 0) {
					if (result.equals("")) {
						return;
					}
					try {
						JSONObject resultJson = new JSONObject(result);
						String type = resultJson.optString("type");
						String msg = resultJson.optString("msg");
						int status = resultJson.getInt("status");
						dialog.cancel();
						if (status == 0) {
							if (type.equals("object")) {
								JSONObject dataJson = resultJson.getJSONObject("data");

							} else if (type.equals("string")) {
								String data = resultJson.optString("data");
								MyToast.showToast(getApplicationContext(), data);
							} else if (type.equals("array")) {
								JSONArray dataArray = resultJson.getJSONArray("data");
							}
						} else {
							MyToast.showToast(getApplicationContext(), msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}

	/**
	 * 添加商品图片/商品详情图片
	 * @param params
	 * @param url
	 */
	private void connAddImageService(HashMap<String, String> params, String url) {
		// The image URL is captured from the params before the request. On a "string" success it
		// is added to the list chosen by imageType as it stands when the response arrives.
		final String imageUrl = params.get("gallery");
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				if (code == 0) {
					if (result.equals("")) {
						return;
					}
					try {
						JSONObject resultJson = new JSONObject(result);
						String type = resultJson.optString("type");
						String msg = resultJson.optString("msg");
						int status = resultJson.getInt("status");
						dialog.cancel();
						if (status == 0) {
							if (type.equals("object")) {
								JSONObject dataJson = resultJson.getJSONObject("data");

							} else if (type.equals("string")) {
								String data = resultJson.optString("data");
								MyToast.showToast(getApplicationContext(), "上传成功");
								if (imageType == IMAGE_TYPE_COVER) {
									saveGroupCoverStr.append(imageUrl).append(",");
									listCover.add(new DecorateCover("", imageUrl));
									setGroupAdapter();
								} else if (imageType == IMAGE_TYPE_PICTURE) {
									savePictureStr.append(imageUrl).append(",");
									listDetail.add(new DecorateCover("", imageUrl));
									setGroupAdapter();
								}
							} else if (type.equals("array")) {
								JSONArray dataArray = resultJson.getJSONArray("data");
							}
						} else {
							MyToast.showToast(getApplicationContext(), msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}
	
	/** 复制数据 */
	private void copyData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("t", Constants.TOKEN);
		params.put("goodsId", goodsId);
		// Any code 0 counts as success; the response body is not parsed.
		AsyncRequestUtil.getInstance(this).doAsyncRequest(Constants.COPY_DATA, params, new AsyncRequestCallback() {
			@Override
			public void requestResult(int code, String result) {
				if (code == 0) {
					MyToast.showToast(getApplicationContext(), "复制成功");
				} else {
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}

	/**
	 * 设置商品的相关的数据接口
	 * @param type
	 * @param value
	 */
	private void connGoodsSet(String type, String value) {
		// Sends the setting for the current item. goodsId is added only when present, with setType
		// naming the field and setValue carrying the new value.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		if (!TextUtils.isEmpty(goodsId)) {
			requestParams.put("goodsId", goodsId);
		}
		requestParams.put("setType", type); // 设置类型
		requestParams.put("setValue", value); // 设置的值
		connGoodsSetService(requestParams, Constants.WEB_EDITGOODS_SET_URL);
	}

	/**
	 * 添加商品图片/商品详情图片
	 * @param requestUrl
	 * @param imgUrl
	 */
	private void connAddImage(String requestUrl, String imgUrl) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		if (!TextUtils.isEmpty(goodsId)) {
			requestParams.put("goodsId", goodsId);
		}
		requestParams.put("gallery", imgUrl); // 图片路径
		connAddImageService(requestParams, requestUrl);
	}

	/**
	 * 请求商品详情数据
	 * @param goodsId
	 */
	private void connGoodsDetail(String goodsId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", goodsId); // 商品ID
		connGoodsDetailService(requestParams, Constants.WEB_GET_GOODS_DETAIL_URL);
	}

	/**
	 * 处理图片的排序
	 */
	private void dealImageSort() {
		// Ends drag mode on both grids, then rebuilds both strings from the adapters' items in
		// display order. Items that are not DecorateCover are skipped.
		gvDetail.stopEditMode();
		gvCover.stopEditMode();
		
		List<Object> groups = coverAdapter.getItems();
		saveGroupCoverStr = new StringBuffer();
		for (Object group : groups) {
			if (group instanceof DecorateCover) {
				saveGroupCoverStr.append(CommonUtil.getBanner(((DecorateCover) group).getBanner())).append(",");
			}
		}
		savePictureStr = new StringBuffer();
		for (Object picture : detailAdapter.getItems()) {
			if (picture instanceof DecorateCover) {
				savePictureStr.append(CommonUtil.getBanner(((DecorateCover) picture).getBanner())).append(",");
			}
		}
	}
	
	/**
	 * 连接服务器，添加商品
	 * @param isOnSales
	 * 0：保存 1：上架
	 */
	private void connSaveGoods(String isOnSales) {
		// Order: rebuild the strings, strip the trailing comma ("a,b," becomes "a,b"), default
		// blank prices to "0.00", check the price digits, then build the parameters and validate.
		dealImageSort();
		String goodsGallery = "", goodGalleryDetail = "";
		if (saveGroupCoverStr.length() > 0) {
			goodsGallery = saveGroupCoverStr.substring(0, saveGroupCoverStr.length() - 1);
		}
		if (savePictureStr.length() > 0) {
                goodGalleryDetail = savePictureStr.substring(0, savePictureStr.length() - 1);
		}
		String goodsName = etGoodsName.getText().toString().trim();
		String goodsDesc = TextUtils.isEmpty(etGoodsDesc) ? "" : etGoodsDesc;
		String goodsMarketPrice = TextUtils.isEmpty(etMarketPrice.getText().toString().trim()) 
				? "0.00" : etMarketPrice.getText().toString().trim();
		String shopPrice = TextUtils.isEmpty(etShopPrice.getText().toString().trim()) 
				? "0.00" : etShopPrice.getText().toString().trim();
		// In dinner mode the market price sent is the shop price, whatever the market field holds.
		goodsMarketPrice = authCode.contains("dinner") ? shopPrice : goodsMarketPrice;
		// The price is accepted if its integer part has at most 8 digits. For example,
		// "123456789" and "123456789.5" are rejected with the toast below, while "12345678.5" and
		// "12345678" pass. An empty value has already become "0.00" above.
		if (TextUtils.isEmpty(shopPrice) || shopPrice.split("\\.", -1)[0].length() <= 8) {
			
			String gs = etGoodsStore.getText().toString().trim();
			
			// An empty stock field is sent as 0. Long.parseLong throws NumberFormatException for
			// text that is not a whole number.
			long goodsStore = 0;
			if (!TextUtils.isEmpty(gs)) {
				goodsStore = Long.parseLong(gs);
			}

			String isBest = String.valueOf(isOpenRecommend);
			String isNew = String.valueOf(isOpenNewGoods);
			String goodsSn = et_hc.getText().toString().trim();
			
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("t", Constants.TOKEN);
			requestParams.put("goodsName", goodsName);
			requestParams.put("goodsGallery", goodsGallery);
			requestParams.put("goodGalleryDetail", goodGalleryDetail);
			requestParams.put("goodsDesc", goodsDesc);
			requestParams.put("marketPrice", goodsMarketPrice);
			requestParams.put("shopPrice", shopPrice);
			requestParams.put("goodsStore", goodsStore + "");
			requestParams.put("catId", selCatId); // 分类ID
			requestParams.put("attr", attrsJsonArray); // 规格属性
			requestParams.put("groupBuy", groupBuy); // 组合活动
			requestParams.put("isBest", isBest); // 是否推荐
			requestParams.put("isNew", isNew); // 是否为新品
			requestParams.put("goodsSn", goodsSn); // 货号
			requestParams.put("isOnsalse", isOnSales);
			int sort;
			// An empty sort field sends 1, which matches the way initGoodsDetail shows 1 as an
			// empty field.
			if (TextUtils.isEmpty(etGoodsSort.getText().toString())) sort = 1;
			else sort = CommonUtil.getInteger(etGoodsSort.getText().toString());
			Log.e("sortOrder", sort + "");
			requestParams.put("sortOrder", sort + "");
			
			if (!goodsId.equals("")) {
				requestParams.put("goodsId", goodsId); // 商品ID
			}
			// The parameter isOnSales shadows the field here. A plain save ("0") needs only a
			// non-empty name.
			if (!isOnSales.isEmpty() && "0".equals(isOnSales)) {
				if (CommonUtil.getEdit(etGoodsName).equals("")) {
					MyToast.showToast(this, "商品名称不能为空");
					return;
				} else {
					dialog.setMessage("正在保存商品...");
				}
			} else {
				// Listing first runs CommonUtil.getShelves on a Goods built from the form, and a
				// false result stops here with no request.
				Goods goods = new Goods(
						null, goodsName,
						gs, null,
						CommonUtil.getEdit(etShopPrice), CommonUtil.getEdit(etMarketPrice), saveGroupCoverStr.toString(),
						null, null, null, null,
						null, null, null,
						null, 1);
				if (!CommonUtil.getShelves(goods, this, authCode.contains("dinner")))  return;
				
				// This is true exactly when goodsStore is 0 or more, in either mode. For example,
				// -1 shows a toast whose wording depends on whether goodsId is empty.
				if ((!authCode.contains("dinner") || goodsStore >= 0) && goodsStore >= 0) {
					dialog.setMessage("正在上架商品...");
				} else {
					MyToast.showToast(this, TextUtils.isEmpty(goodsId) ? "库存量不能小于零" : "请注意库存或添加规格库存");
					return;
				}
			}
			
			connSaveGoodsService(requestParams, connGoodsUrl);
		} else {
			MyToast.showToast(this, "销售价整数位不能超过8位");
			etShopPrice.setSelection(shopPrice.length());
		}
	}
	
	/**
	 * 是否开启推荐
	 */
	private void toggleRecommend() {
		// Flips the switch locally. In edit mode the change is also sent at once as setType "best"
		// with "true" or "false"; in add mode it only travels with the next save.
		if (isOpenRecommend) {
			isOpenRecommend = false;
			ivSwitchRecommend.setImageResource(R.drawable.ic_switch_comment_off);
		} else {
			isOpenRecommend = true;
			ivSwitchRecommend.setImageResource(R.drawable.ic_switch_comment_on);
		}
		if (!TextUtils.isEmpty(goodsId)) {
			connGoodsSet(SET_TYPE_BEST, String.valueOf(isOpenRecommend));
		}
	}
	
	/**
	 * 是否开启新品推荐
	 */
	private void toggleNewGoods() {
		// Same flow as the recommend toggle, but sent with setType "new".
		if (isOpenNewGoods) {
			isOpenNewGoods = false;
			ivSwitchNewGoods.setImageResource(R.drawable.ic_switch_comment_off);
		} else {
			isOpenNewGoods = true;
			ivSwitchNewGoods.setImageResource(R.drawable.ic_switch_comment_on);
		}
		if (!TextUtils.isEmpty(goodsId)) {
			connGoodsSet(SET_TYPE_NEW, String.valueOf(isOpenNewGoods));
		}
	}
	
	/**
	 * 进入到目标界面
	 */
	private void intentAddStandard() {
		// The current spec JSON is passed as "data" only when present. onEventMainThread takes
		// spec JSON back through type "1" events.
		Intent intent = new Intent(this, AddStandardActivity.class);
		intent.putExtra("goodsId", goodsId);
		if (!TextUtils.isEmpty(attrsJsonArray)) {
			intent.putExtra("data", attrsJsonArray);
		}
		startActivity(intent);
		startAnimActivity(true);
	}

	private void intentGroupSettings() {
		Intent intent = new Intent(this, GroupSettingsActivity.class);
		intent.putExtra("goodsId", goodsId);
		// This "price" extra is replaced by one of the two puts below, which send "0" when the
		// shop price is empty.
		intent.putExtra("price", CommonUtil.getEdit(etShopPrice)); // 商品价格
		if (!TextUtils.isEmpty(groupBuy)) {
			intent.putExtra("groupBuy", groupBuy);
		}
		if (!TextUtils.isEmpty(attrsJsonArray)) {
			intent.putExtra("attrsJsonArray", attrsJsonArray);
		}
		if (CommonUtil.getEdit(etShopPrice).equals(""))
			intent.putExtra("price", "0"); // 如果商品价格为空
		else
			intent.putExtra("price", CommonUtil.getEdit(etShopPrice)); // 如果商品设置了价格
		startActivity(intent);
		startAnimActivity(true);
	}
	
	private void intentGoodsCategory() {
		// Passes "type" "2" and the current category id when one is set. onEventMainThread takes
		// the chosen category back through type "3" events.
		Intent intent = new Intent(this, GoodsCategoryActivity.class);
		intent.putExtra("type", "2");
		if (!TextUtils.isEmpty(selCatId)) {
			intent.putExtra("id", selCatId);
		}
		startActivity(intent);
		startAnimActivity(true);
	}

	/**
	 * 接收回调的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the description editor started in onClick. The returned "result"
		// string replaces savePictureStr as is, and the "list" JSON replaces listDetail.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			savePictureStr = new StringBuffer();
			savePictureStr.append(data.getStringExtra("result"));
			listDetail = new Gson().fromJson(data.getStringExtra("list"), new TypeToken<List<DecorateCover>>() {
			}.getType());
			// Only the detail grid gets a new adapter, and setGroupAdapter is bypassed, so the
			// cover grid keeps its current adapter.
			detailAdapter = new PictureAdapter(this, listDetail, goodsId, 5);
			gvDetail.setAdapter(detailAdapter);
			etGoodsDesc = data.getStringExtra("value");
		} else {
			// Every other result goes to the picker, which handles its own camera and gallery
			// request codes.
			if (mPickerImage != null) mPickerImage.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 点击图片：查看大图或选择图片上传 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int vId = parent.getId();
		int count = -1;
		if (vId == R.id.gv_addgoods_groupCover) {
			count = listCover.size();
			imageType = IMAGE_TYPE_COVER;
			mPickerImage.setIspeitu(false);
		} else if (vId == R.id.gv_addgoods_picture) {
			count = listDetail.size();
			imageType = IMAGE_TYPE_PICTURE;
			mPickerImage.setIspeitu(true);
		}
		// A position below the image count previews the images, and a position at or past the
		// count opens the picker. For example, with 3 covers, tapping position 3 opens the picker.
		if (position < count) {
			seeDigPic(position);
		} else {
			mPickerImage.setOnMediaPickerListener(this);
			mPickerImage.showPickerView(true, ll_all);
		}
	}
	
	/**
	 * Previews the items of the tapped grid (cover or detail) starting at position. A position
	 * beyond those items does nothing.
	 */
	void seeDigPic(int position) {
		// Each item is cast to DecorateCover, so both adapters must hold only that type. The
		// preview list follows the adapter's current order.
		List<?> items = imageType == IMAGE_TYPE_PICTURE ? detailAdapter.getItems() : coverAdapter.getItems();
		if (position < items.size()) {
			Intent intent = new Intent(context, ImageSeeActivity.class);
			Bundle bundle = new Bundle();
			
			ArrayList<ImageAndTextParam> list = new ArrayList<>();
			for (int i = 0; i < items.size(); i++) {
				DecorateCover cm = (DecorateCover) items.get(i);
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
	public void rightNavClick() {
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
			case R.id.add_goods_detail:
				Intent intent = new Intent(this, GoodsDescribeActivity.class);
				// The editor always gets strings, never null, for id and text. The detail list is
				// sent as JSON only when it is non-empty.
				intent.putExtra("goodsId", TextUtils.isEmpty(goodsId) ? "" : goodsId);
				intent.putExtra("values", TextUtils.isEmpty(etGoodsDesc) ? "" : etGoodsDesc);
				if (listDetail != null && listDetail.size() != 0) {
					intent.putExtra("list", new Gson().toJson(listDetail));
				}
				startActivityForResult(intent, 1);
				startAnimActivity(true);
				break;
			case R.id.tv_addgoods_standard: // 商品规格
				intentAddStandard();
				break;
			case R.id.rl_addgoods_settings_category: // 设置分类
				intentGoodsCategory();
				break;
			case R.id.iv_addgoods_settings_switch_recommend: // 商品推荐
				toggleRecommend();
				break;
			case R.id.iv_addgoods_settings_switch_newGoods: // 是否是新品
				toggleNewGoods();
				break;
			case R.id.rl_addgoods_settings_group: // 设置组合活动
				intentGroupSettings();
				break;
			case R.id.bt_copy: // 复制数据
				copyData();
				break;
			case R.id.btn_addgoods_saveStore:
				// A plain save clears the preview flag so success finishes the screen.
				isYuLan = false;
				connSaveGoods("0"); // 保存
				break;
			case R.id.btn_addgoods_added:
				// Listing needs at least one cover in the buffer; a plain save does not check
				// this.
				if (saveGroupCoverStr.length() == 0) {
					MyToast.showToast(this, "请上传商品封面");
					break;
				}
				isYuLan = false;
                connSaveGoods("1"); // 保存并上架
				break;

			default:
				break;
		}
	}

	@Override
	public void leftNavClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The first back press only ends drag mode. Next, a non-empty name leads to backRemind;
		// otherwise the screen closes.
		if (gvDetail.isEditMode() || gvCover.isEditMode()) {
			gvDetail.stopEditMode();
			gvCover.stopEditMode();
		} else if (etGoodsName.getText().toString().length() > 0) {
			backRemind();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onSelectedMediaChanged(String mediaUri) {
		// The picker reports the chosen media here. The upload goes to the grid that the preceding
		// tap in onItemClick selected through imageType.
		connUploadFileService(mediaUri);
	}
}
