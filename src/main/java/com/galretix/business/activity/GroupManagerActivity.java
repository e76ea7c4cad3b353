/*
 * Shows a goods list loaded from a web service and lets the user narrow it by search text, goods
 * status and category, and opens other screens to add, edit, batch-manage or categorize goods. The
 * three filter fields goodsName, goodsStatus and catId are shared state: the search box, the
 * status popup and a posted EventBus String each change one of them and then call connGoods, which
 * always sends all three. The request shows the loading dialog, and its callback checks the JSON
 * envelope. For an array payload it hands the data to initGoodsData, which rebuilds listGoods and
 * a new adapter. Registration with EventBus happens in onCreate before the first load, and
 * onDestroy undoes it.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.GoodsListAdapter;
import com.galretix.business.adapter.GoodsSelAdapter;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.Goods;
import com.galretix.business.model.GoodsSelModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.view.LoadingDialog;
import com.galretix.business.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 超级搜索
	 **/
	private EditText etSearchKey;
	/**
	 * llSearchLayout is a preview bar shown while text is typed, and tvSearchKey mirrors the typed
	 * text; only a tap on llSearchGoods turns it into a request.
	 */
	private LinearLayout llSearchLayout, llSearchGoods;
	private TextView tvSearchKey;

	/**
	 * 三个分类的布局
	 **/
	private LinearLayout llCategorySel;
	/**
	 * One tab label per filter, each paired with an underline view; showLine leaves exactly one
	 * underline visible and one label in the accent color.
	 */
	private TextView tvSelCategory, tvSelSort, tvSelGroup;
	private View viewLine1, viewLine2, viewLine3;

	/**
	 * 商品名,商品状态(groupbuy:促销中,onsalse:销售中,nosalse:未上架,空为全部),商品类目
	 **/
	private String goodsName = "", goodsStatus = "", catId = "";
	/**
	 * 商品状态的取值
	 **/
	private final String GOODS_STATUS_ALL = "", GOODS_STATUS_GROUP = "groupbuy", GOODS_STATUS_ONSALES = "onsalse", GOODS_STATUS_NOSALES = "nosalse";
	private ListView lvGoods;
	/**
	 * Each element is a single-entry map from one Goods to a Boolean; this class always stores
	 * false, and onItemClick reads the map's only key.
	 */
	private ArrayList<HashMap<Goods, Boolean>> listGoods;
	private GoodsListAdapter goodsAdapter;

	/**
	 * Shared by the status and sort popups, so showPopupMeeting clears it before refilling it.
	 */
	private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<GoodsSelModel>();

	/**
	 * 排序、类目和商品状态的选择布局
	 **/
	private LinearLayout llSort, llCategory, llGroup;
	/**
	 * Shown when a request starts and cancelled in the request callback; it cannot be dismissed by
	 * back press or an outside touch.
	 */
	private LoadingDialog dialog;
	
	private RelativeLayout btnBack;
	private LinearLayout llCategoryManager,llBatchManager,llAddGoods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manager);
		// Views must be looked up before setOnViewListener attaches listeners to them, or those
		// calls would hit null fields.
		initView();
		setOnViewListener();
		// Registered before the first load so that a catId posted during loading still reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
		connGoods();
	}

	private void initView() {
		llCategorySel = (LinearLayout) findViewById(R.id.ll_goodslist_sel);
		etSearchKey = (EditText) findViewById(R.id.et_goodslist_searchGoods);
		llSearchLayout = (LinearLayout) findViewById(R.id.ll_goodslist_searchLayout);
		llSearchGoods = (LinearLayout) findViewById(R.id.ll_goodslist_searchGoods);
		tvSearchKey = (TextView) findViewById(R.id.tv_goodslist_searchKey);
		tvSelCategory = (TextView) findViewById(R.id.tv_goodslist_sel_category);
		tvSelSort = (TextView) findViewById(R.id.tv_goodslist_sel_sort);
		tvSelGroup = (TextView) findViewById(R.id.tv_goodslist_sel_group);

		viewLine1 = findViewById(R.id.view_goodslist_line1);
		viewLine2 = findViewById(R.id.view_goodslist_line2);
		viewLine3 = findViewById(R.id.view_goodslist_line3);
		lvGoods = (ListView) findViewById(R.id.lv_group_manager);
		llSort = (LinearLayout) findViewById(R.id.ll_goodslist_sel_sort);
		llCategory = (LinearLayout) findViewById(R.id.ll_goodslist_sel_category);
		llGroup = (LinearLayout) findViewById(R.id.ll_goodslist_sel_group);
		llCategoryManager = (LinearLayout) findViewById(R.id.ll_goodslist_category);
		llBatchManager = (LinearLayout) findViewById(R.id.ll_goodslist_batch);
		llAddGoods = (LinearLayout) findViewById(R.id.ll_goodslist_add);
		btnBack = (RelativeLayout) findViewById(R.id.rl_goodslist_back);
		dialog = new LoadingDialog(GroupManagerActivity.this,
				R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void setOnViewListener() {
		lvGoods.setOnItemClickListener(this);
		llSearchGoods.setOnClickListener(this);
		llSort.setOnClickListener(this);
		llCategory.setOnClickListener(this);
		llGroup.setOnClickListener(this);
		llCategoryManager.setOnClickListener(this);
		llBatchManager.setOnClickListener(this);
		llAddGoods.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		etSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box clears the name filter and reloads at once; non-empty text only
				// updates the preview, with no request until the preview is tapped.
				String inputStr = etSearchKey.getText().toString();
				if (inputStr.equals("")) {
					goodsName = "";
					llSearchLayout.setVisibility(View.GONE);
					connGoods();
				} else {
					llSearchLayout.setVisibility(View.VISIBLE);
					tvSearchKey.setText(inputStr);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initGoodsData(JSONArray dataArray) {
		try {
			// A new list on every call, so the previous rows are replaced rather than appended to;
			// an empty array yields an empty list.
			listGoods = new ArrayList<HashMap<Goods, Boolean>>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataJson = dataArray.getJSONObject(i);
				String store=dataJson.getString("goodsstore");
				String name = dataJson.getString("goodsname");
				String thumb= dataJson.getString("goodsthumb");
				String marketPrice = dataJson.getString("marketprice");
				String shopPrice = dataJson.getString("shopprice");
				String salesNum = dataJson.getString("salesnum");
				String collectNum = dataJson.getString("goodscollectnum");
				String goodsId = dataJson.getString("goodsid");
				String isOnSale = dataJson.getString("isOnSale");
				
				// This local catId shadows the field, so the row's own category is stored in the
				// Goods without changing the category filter.
				String groupId = "", startTime = "", endTime = "", open = "",catId="",image = "";
				// The extra keys read depend on the status filter at parse time: "" reads catid
				// and goodsimg, "groupbuy" reads the four group fields, and "onsalse" or "nosalse"
				// leave them all empty. A missing key throws JSONException and ends the loop, so
				// setAdapter is not reached.
				if (goodsStatus.equals(GOODS_STATUS_ALL)) {
					catId=dataJson.getString("catid");
					image = dataJson.getString("goodsimg");
				} else if (goodsStatus.equals(GOODS_STATUS_GROUP)) {
					startTime = dataJson.getString("starttime");
					endTime = dataJson.getString("endtime");
					open = dataJson.getString("open");
					groupId = dataJson.getString("groupid");
				}
				Goods goods = new Goods(catId, name,store,thumb, shopPrice, marketPrice,image, salesNum, collectNum, groupId, startTime, endTime, open, goodsId, isOnSale,1);
				HashMap<Goods, Boolean> categoryMap = new HashMap<Goods, Boolean>();
				categoryMap.put(goods, false);
				listGoods.add(categoryMap);
			}
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			MyToast.showToast(getApplicationContext(), "数据解析失败");
		}
	}

	private void connGoodsService(HashMap<String, String> params, String url) {
		dialog.show();
		AsyncRequestUtil.getInstance(GroupManagerActivity.this)
				.doAsyncRequest(url, params, new AsyncRequestCallback() {
					@Override
					public void requestResult(int resultCode, String result) {
						dialog.cancel();
						// A resultCode of 0 means the request went through; any other code shows
						// result itself as the message. A successful but empty result shows
						// nothing.
						if (resultCode == 0) {
							if (!result.equals("")) {
								JSONObject resultJson;
								try {
									resultJson = new JSONObject(result);
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									String type = resultJson.getString("type");
									// Only a status of 0 is treated as success, in which case type
									// selects how data is read; only the "array" case changes the
									// list. Any other status shows the server's msg.
									if (status == 0) {
										if (type.equals("object")) {
											resultJson.getJSONObject("data");
											// 返回类型为json

										} else if (type.equals("string")) {
											resultJson.getString("data");
											// 返回类型为字符串

										} else if (type.equals("array")) {
											JSONArray dataArray = resultJson
													.getJSONArray("data");
											// 返回为数组
											if (dataArray.length() > 0) {
												initGoodsData(dataArray);
											} else {
												// An empty array clears the previous rows and
												// shows a toast.
												initGoodsData(dataArray);
												MyToast.showToast(
														getApplicationContext(),
														"未找到相关信息");
											}
										}
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									MyToast.showToast(
											getApplicationContext(), "数据解析失败");
								}
							}
						} else {
							MyToast.showToast(getApplicationContext(), result);
						}
					}
				});
	}

	private void connGoods() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The sort parameter is always sent empty, so the sort popup's choice is not part of the
		// request.
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsName", goodsName);
		requestParams.put("status", goodsStatus);
		requestParams.put("catId", catId);
		requestParams.put("sort", "");

		connGoodsService(requestParams, Constants.WEB_GOODSLIST_URL);
	}

	private void setAdapter() {
		// A new adapter is built on every load, so the ListView shows exactly the current
		// listGoods.
		goodsAdapter = new GoodsListAdapter(GroupManagerActivity.this,
				listGoods, GoodsListAdapter.LIST_TYPE_ADDGOODS);
		lvGoods.setAdapter(goodsAdapter);

	}

	/**
	 * 显示分类布局的下边
	 **/
	private void showLine(int nCurType) {
		// 1 selects the status tab, 2 the category tab, and any other value, such as 3, the sort
		// tab.
		if (nCurType == 1) {// 选择商品状态
			viewLine1.setVisibility(View.VISIBLE);
			viewLine2.setVisibility(View.INVISIBLE);
			viewLine3.setVisibility(View.INVISIBLE);

			tvSelGroup.setTextColor(getResources().getColor(R.color.btn_color));
			tvSelCategory.setTextColor(getResources().getColor(
					R.color.color_tv_text));
			tvSelSort.setTextColor(getResources()
					.getColor(R.color.color_tv_text));

		} else if (nCurType == 2) {// 选择类目
			viewLine1.setVisibility(View.INVISIBLE);
			viewLine2.setVisibility(View.VISIBLE);
			viewLine3.setVisibility(View.INVISIBLE);

			tvSelGroup.setTextColor(getResources().getColor(
					R.color.color_tv_text));
			tvSelCategory.setTextColor(getResources().getColor(
					R.color.btn_color));
			tvSelSort.setTextColor(getResources()
					.getColor(R.color.color_tv_text));

		} else {// 默认排序
			viewLine1.setVisibility(View.INVISIBLE);
			viewLine2.setVisibility(View.INVISIBLE);
			viewLine3.setVisibility(View.VISIBLE);

			tvSelGroup.setTextColor(getResources().getColor(
					R.color.color_tv_text));
			tvSelCategory.setTextColor(getResources()
					.getColor(R.color.color_tv_text));
			tvSelSort.setTextColor(getResources().getColor(R.color.btn_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_goodslist_sel_category:
			// The category tab opens another screen instead of a popup.
			showLine(2);
			Intent intent = new Intent(this, CategoryManagerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;

		case R.id.ll_goodslist_sel_group:
			showLine(1);
			showPopupMeeting(1);
			break;

		case R.id.ll_goodslist_sel_sort:
			showLine(3);
			showPopupMeeting(3);
			break;

		case R.id.rl_goodslist_back:
			finish();
			break;

		case R.id.ll_goodslist_searchGoods:
			connSearchGoods();
			break;
			
		case R.id.ll_goodslist_add:
			intentAddGoods("");
			break;
			
		case R.id.ll_goodslist_batch:
			intentBatchManager();
			break;
		case R.id.ll_goodslist_category:
			intentCategoryManager();
			break;
		default:
			break;
		}
	}

	private void connSearchGoods() {
		// The preview is hidden and the keyboard closed before loading; goodsName is taken from
		// the preview text, which equals the box's text.
		llSearchLayout.setVisibility(View.GONE);
		etSearchKey.clearFocus();
		hideSoftKeyboard();
		goodsName = tvSearchKey.getText().toString();
		connGoods();
	}

	/**
	 * 初始化商品状态:（全部，销售中，未上架，促销中）
	 **/
	private void initGoodsStatusData() {
		listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ALL, "全部"));
		listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_ONSALES, "销售中"));
		listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_NOSALES, "未上架"));
		listGoodsSel.add(new GoodsSelModel(GOODS_STATUS_GROUP, "促销中"));
	}

	/**
	 * 商品排序:例如（默认，按销量，按收藏）
	 **/
	private void initGoodsSort() {
		listGoodsSel.add(new GoodsSelModel("", "默认"));
		listGoodsSel.add(new GoodsSelModel("", "销量"));
		listGoodsSel.add(new GoodsSelModel("", "收藏"));
	}

	private void showPopupMeeting(final int nCurType) {
		// Type 1 fills four status choices, type 3 fills three sort choices whose ids are all "",
		// and any other type leaves the list empty.
		listGoodsSel.clear();
		if (nCurType == 1) {
			initGoodsStatusData();
		} else if (nCurType == 3) {
			initGoodsSort();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(
				R.layout.layout_popup_goods_manager, null, false);
		LinearLayout llAll = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_popup_goods_manager);
		ListView lvMeeting = (ListView) vPopupWindow
				.findViewById(R.id.lv_popup_goods_manager_sel);

		GoodsSelAdapter meetingAdapter = new GoodsSelAdapter(
				GroupManagerActivity.this, listGoodsSel);
		lvMeeting.setAdapter(meetingAdapter);

		// Full-screen and focusable; the background drawable lets outside touches and the back key
		// dismiss the popup.
		final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Anchored just below the filter bar.
		popupWindow.showAsDropDown(llCategorySel, 0, 0);

		// The root layout covers the screen, so a tap anywhere outside the list rows dismisses the
		// popup without reloading.
		llAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// 只有商品状态列表会改变筛选状态
				if (nCurType == 1) {
					// For example, tapping position 3 sets goodsStatus to "groupbuy" and the tab
					// text to 促销中, so the next parse reads the group fields. A sort choice leaves
					// the filters as they are and reloads with the same request.
					goodsStatus = listGoodsSel.get(position).getId();
					String name = listGoodsSel.get(position).getName();
					tvSelGroup.setText(name);
				}
				connGoods();
			}
		});
	}
	
	private void intentAddGoods(String goodsId){
		Intent intent = new Intent(GroupManagerActivity.this,
				AddGoodsActivity.class);
		intent.putExtra("goodsId", goodsId);
		// An empty goodsId opens the add screen for a new item, while onItemClick passes a row's
		// id; isOnSales is always "0" from here.
		intent.putExtra("isOnSales", "0");
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	private void intentBatchManager(){
		Intent intent = new Intent(GroupManagerActivity.this,
				BatchManagerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	private void intentCategoryManager(){
		Intent intent = new Intent(GroupManagerActivity.this,
				GoodsCategoryActivity.class);
		// The category screen is opened with type "1".
		intent.putExtra("type", "1");
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listGoods directly, which lines up because each row maps to one element
		// and one key; it.next() therefore returns that row's Goods.
		HashMap<Goods, Boolean> goodsMap = listGoods.get(position);
		Iterator<Goods> it = goodsMap.keySet().iterator();
		Goods goods=it.next();
		String goodsId= goods.getGoodsId();

		intentAddGoods(goodsId);
	}
	
	/**
	 * EventBus calls this on the main thread for any String posted while registered; the value
	 * becomes the category filter and the list reloads with the current name and status.
	 */
	public void onEventMainThread(String catId) {
		this.catId = catId;
		connGoods();
	}
	
	/******************** 关闭软键盘 ********************/
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed through the search box's window token, since that box is the view
		// that held input focus.
		imm.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
