/*
 * Drives an Android screen where a merchant builds a product's specification rows, each one
 * combination of specification values with its own price and stock. Rows come from the "data"
 * extra, from the shop's attribute settings fetched at startup, and from name/value pairs the user
 * adds; each accepted pair regenerates the full Cartesian product of all values and carries over
 * price and stock from matching old rows. listAttr is the single row store: AttrsAdapter displays
 * it and writes price and stock edits back through the callback methods. Saving validates rows and
 * posts them to the server when a goodsId exists, or hands them back at once over EventBus
 * otherwise, and finishes the screen in both paths.
 */
package com.galretix.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.adapter.AttrsAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.GoodsEventType;
import com.galretix.business.model.AddAttrModel;
import com.galretix.business.model.AttrModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.MyMoneyEditText;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.ScrollListView;
import com.galretix.business.view.SpecialButton;
import com.galretix.business.view.StandardSettingsDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views and as the AttrsAdapter callback, so both routes
 * funnel into the shared fields below.
 */
public class AddStandardActivity extends BaseActivity implements View.OnClickListener, AttrsAdapter.AttrsAdapterCallBackClick {

	private ScrollListView lvAttrs;
	private LinearLayout rlSelect;
	private TextView tvSelect;
	private EditText etName;
	private EditText etValue;
	private SpecialButton btnAddOK;// 添加
	private TextView tvSettings;// 批量设置
	private TextView tvEdit;// 编辑
	private ListView lv;
	private RelativeLayout rl_type;
	/**
	 * Rows shown in the list; the same list object is given to AttrsAdapter, so changes here show
	 * after notifyDataSetChanged. A row's name holds space-joined spec values (e.g. "红 M") and its
	 * values holds the matching space-joined category names (e.g. "颜色 尺码").
	 */
	private ArrayList<AttrModel> listAttr = new ArrayList<AttrModel>();
	/**
	 * Filled by initAttrsData with 自定义 first, then the shop attribute names in response order, so
	 * a choice index from the dialog indexes it directly.
	 */
	private ArrayList<String> listAttrName = new ArrayList<String>();// 分类属性名称
	private ArrayList<AddAttrModel> listAddAttrs = new ArrayList<AddAttrModel>();
	private ArrayList<String> listAddAttrCategory = new ArrayList<>();// 规格名称
	private ArrayList<AttrValue> listAddAttrValue = new ArrayList<>();// 规格名称和规格值
	/**
	 * Gets the shop attribute names without the leading 自定义 entry; attrNameZuHe appends further
	 * categories found in listAddAttrValue.
	 */
	private ArrayList<String> listCC = new ArrayList<>();// 规格名称

	// 分组计算个数
	// 存放规格名称和规格值 比如 红 蓝 白 ；M L；男 女
	HashMap<String, ArrayList<String>> mapAttr = new HashMap<>();
	/**
	 * Keys are the categories that have at least one pair in keyVaule; only the key set is read,
	 * by rebuildSpecCombinations, so the stored value is just the last one added.
	 */
	HashMap<String, String> category = new HashMap<>();
	// 商品编号
	private String goodsId = "";
	/**
	 * Replaced by a new instance on every setAttrAdapter call.
	 */
	private AttrsAdapter attrsAdapter;
	private String data;

	// 已添加的规格名称与规格值
	private List<HashMap<String, String>> keyVaule = new ArrayList<>();

	private final int ADD_ATTRS_COUNT = 23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_standard);
		initTitleBar();
		initView();
		setOnViewListener();

		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent; an empty string marks goods not
		// yet saved, which rightNavClick routes to postEventAttrs.
		goodsId = intent.getStringExtra("goodsId");

		data = intent.getStringExtra("data");
		// The substring test is only a cheap guard; the JSON is still parsed and may throw, which
		// is caught below.
		if(!TextUtils.isEmpty(data)&&data.contains("attrs")){
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(data);
				if (jsonObject.optJSONArray("attrs").length() > 0) {
					for (int i = 0; i < jsonObject.optJSONArray("attrs").length(); i++) {
						JSONObject beanJsonObject= jsonObject.optJSONArray("attrs").optJSONObject(i);
						// Each saved entry becomes one row with its price and stock preserved.
						AttrModel attrModel = new AttrModel(beanJsonObject.optString("name"),beanJsonObject.optString("price"),beanJsonObject.optString("store"));
						attrModel.setValues(beanJsonObject.optString("values"));
						listAttr.add(attrModel);
						//生成规格组合
						String name = beanJsonObject.optString("name");
						String values = beanJsonObject.optString("values");
						// A multi-spec entry stores space-joined values and categories; they are
						// paired by position only when both split to the same count. E.g. name "红
						// M" with values "颜色 尺码" registers (颜色, 红) and (尺码, M). addAttrs takes the
						// category first, hence the argument order.
						if (name.contains(" ")){
							String[] names = name.split(" ");
							String[] valuses = values.split(" ");
							for (int l = 0; l < names.length; l++) {
								if(valuses != null && valuses.length > 0 && valuses.length == names.length){
									addAttrs(valuses[l],names[l]);
								}
							}
						}else{
							addAttrs(values,name);
						}
					}
					// The adapter is built once after all entries are parsed, and only when the
					// array has items.
					setAttrAdapter();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 获取商品属性
		connGoodsAttr();
	}

	/**
	 * 功能描述:初始化 titlebar
	 */
	private void initTitleBar() {
		setTitle("添加商品规格");
		set_Tvright("保存");
	}

	private void initView() {
		lvAttrs = (ScrollListView) findViewById(R.id.lv_addstandard_list);
		rlSelect = (LinearLayout) findViewById(R.id.rl_addstandard_select);
		tvSelect = (TextView) findViewById(R.id.tv_addstandard_select);
		etName = (EditText) findViewById(R.id.et_addstandard_name);
		etValue = (EditText) findViewById(R.id.et_addstandard_value);
		btnAddOK = (SpecialButton) findViewById(R.id.btn_addstandard_ok);
		tvSettings = (TextView) findViewById(R.id.tv_addstandard_settings);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		lv = (ListView)findViewById(R.id.lv);
		rl_type= (RelativeLayout)findViewById(R.id.rl_type);
	}

	/**
	 * 功能描述：添加点击事件
	 */
	private void setOnViewListener() {
		rlSelect.setOnClickListener(this);
		btnAddOK.setOnClickListener(this);
		tvSettings.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
	}

	/**
	 * 功能描述:适配器添加数据
	 */
	private void setAttrAdapter() {
		rl_type.setVisibility(View.VISIBLE);
		attrsAdapter = new AttrsAdapter(AddStandardActivity.this, listAttr,AddStandardActivity.this);
		lvAttrs.setAdapter(attrsAdapter);
	}

	public void setListAttr(List<AttrModel> attrModels){
		listAttr.clear();
		listAttr.addAll(attrModels);
	}


	/**
	 * 功能描述：初始化属性数据
	 */
	private void initAttrsData(JSONObject attrsJson) {
		try {
			// Index 0 is the custom choice; setChooseAttr clears the name field for it instead of
			// prefilling.
			listAttrName.add("自定义");
			JSONArray catsArray = attrsJson.getJSONArray("shopcats");
			for (int i = 0; i < catsArray.length(); i++) {
				JSONObject catJson = catsArray.getJSONObject(i);
				String id = catJson.getString("id");
				String catId = catJson.getString("catId");
				String catName = catJson.getString("catName");
				String shopId = catJson.getString("shopId");
				String attrName = catJson.getString("attrName");
				String sortOrder = catJson.getString("sortOrder");
				String attrType = catJson.getString("attrType");
				String createTime = catJson.getString("createTime");
				String updateTime = catJson.getString("updateTime");
				String sortCol = catJson.getString("sortCol");
				String sortASC = catJson.getString("sortASC");
				listAddAttrs.add(new AddAttrModel(id, catId, catName, shopId, attrName, sortOrder, attrType, createTime, updateTime, sortCol, sortASC));
				listAttrName.add(attrName);
			}
			// Starts at 1 to leave out the 自定义 entry.
			for (int i = 1; i < listAttrName.size(); i++) {
				listCC.add(listAttrName.get(i));
			}

			String s = attrsJson.optString("attrsettings");
			// A missing or empty attrsettings value is treated as an empty array so the loop
			// simply adds nothing.
			if (TextUtils.isEmpty(s)) {
				s = "[]";
			}
			JSONArray attrsArray = JsonUtil.getJsonArray(s);
			for (int i = 0; i < attrsArray.length(); i++) {
				JSONObject attrJson = attrsArray.getJSONObject(i);
				String id = attrJson.getString("id");
				String goodsId = attrJson.getString("goodsId");
				String shopId = attrJson.getString("shopId");
				String attrId = attrJson.getString("attrId");
				String attrValue = attrJson.getString("attrValue");
				String attrStore = attrJson.getString("attrStore");
				String attrPrice = attrJson.getString("attrPrice");
				String createTime = attrJson.getString("createTime");
				String updateTime = attrJson.getString("updateTime");
				String sortCol = attrJson.getString("sortCol");
				String sortASC = attrJson.getString("sortASC");
				// Only value, price and stock are kept; the other fields are read but unused,
				// though getString still throws if any is missing, aborting the rest of the parse.
				listAttr.add(new AttrModel(attrValue, attrPrice, attrStore));
			}
			// Rows from onCreate may already exist, so the adapter is reused and notified rather
			// than rebuilt when present.
			if (listAttr.size() > 0) {
				if (attrsAdapter == null) {
					setAttrAdapter();
				} else {
					attrsAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述：获取店铺商品分类属性service
	 */
	private void connGoodsAttrService(HashMap<String, String> params, String url) {
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,new AsyncRequestCallback() {

			@Override
			public void requestResult(int isException, String result) {
				// A zero flag means the request completed; otherwise result carries error text
				// that is shown as a toast.
				if (isException == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							// Only status 0 with type "object" has a payload used here; a nonzero
							// status shows the server message.
							if (status == 0) {
								if (type.equals("object")) {
									JSONObject dataJson = resultJson
										.getJSONObject("data");
									initAttrsData(dataJson);
								} else if (type.equals("string")) {
									String dataJson = resultJson
										.getString("data");
								} else if (type.equals("array")) {
								}
							} else {
								MyToast.showToast(
									getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(getApplicationContext(),
						result);
				}
			}
		});
	}

	/**
	 * 功能描述：获取店铺商品属性保存service
	 */
	private void connAttrsSaveService(HashMap<String, String> params,
		String url) {
		// goodsId, attrsettings
		final String goodsSaveAttrs = params.get("attrsettings");
		// goodsSaveAttrs is captured before the request so the callback can forward the exact JSON
		// that was sent.
		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,new AsyncRequestCallback() {

			@Override
			public void requestResult(int isException, String result) {
				if (isException == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							if (status == 0) {
								if (type.equals("object")) {
									JSONObject dataJson = resultJson
										.getJSONObject("data");
								} else if (type.equals("string")) {
									// Success is signalled by a string payload: it is toasted, the
									// saved JSON and total stock are broadcast, and the screen
									// closes.
									String data = resultJson
										.getString("data");
									MyToast.showToast(
										getApplicationContext(),
										data);
									// 发送一个EventBus
									GoodsEventType goodsEvent = new GoodsEventType(
										"1", goodsSaveAttrs,
										temporaryInventory
															+ "");
									EventBus.getDefault().post(
										goodsEvent);
									finish();
								} else if (type.equals("array")) {
								}
							} else {
								MyToast.showToast(
									getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(getApplicationContext(),
						result);
				}
			}
		});
	}

	/**
	 * 功能描述：连接网络Service，完成商品属性保存
	 */
	private void connAttrsSave() {
		// Serializes as {"attrs": [...]} using the AttrModel fields as Gson sees them.
		HashMap<String, ArrayList<AttrModel>> mapAttr = new HashMap<>();
		mapAttr.put("attrs", listAttr);
		String goodsAttrs = new Gson().toJson(mapAttr);
		HashMap<String, String> requestParams = new HashMap<>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", goodsId);
		requestParams.put("attrsettings", goodsAttrs);
		// Reset first, because the field persists between save attempts and is read later by the
		// save callback.
		temporaryInventory = 0;
		for (int i = 0;i<listAttr.size();i++){
			// Each stock string is parsed as an int and summed, e.g. stocks "5" and "3" give 8,
			// sent as "8" in the event.
			int store = Integer.parseInt(listAttr.get(i).getStore());
			temporaryInventory += store;
		}

		connAttrsSaveService(requestParams,
			Constants.WEB_GOODSATTR_SAVE_URL);
	}

	/**
	 * 功能描述：连接网络service，获取店铺商品属性
	 */
	private void connGoodsAttr() {
		HashMap<String, String> requestParams = new HashMap<>();
		// The only parameter is the token; the shop is implied by it.
		requestParams.put("t", Constants.TOKEN);
		connGoodsAttrService(requestParams, Constants.WEB_GOODSATTR_URL);
	}

	// 弹出属性项对话框
	private void showAttrsDialog() {
		int i = listAttrName.size();
		String[] attrs = new String[i];
		// The choice list mirrors listAttrName, so indices passed to attrOnClick index it
		// directly.
		attrs = listAttrName.toArray(attrs);
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("选择商品规格")
				.setSingleChoiceItems(attrs, attrOnClick.getIndex(),
						attrOnClick)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * A single listener instance keeps the last chosen index, so reopening the dialog preselects
	 * it; -1 means none checked.
	 */
	AttrRadioOnClick attrOnClick = new AttrRadioOnClick(-1);

	class AttrRadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public AttrRadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// In a single-choice list the which argument is the item index, stored so the next
			// dialog opens on it.
			setIndex(whichButton);
			String attrName = listAttrName.get(index);
			setChooseAttr(attrName);
			dialog.dismiss();
		}
	}

	/**
	 * 功能描述：填写选中的属性项
	 */
	private void setChooseAttr(String attrName) {
		tvSelect.setText(attrName);
		// The custom choice clears both fields for free entry; a named attribute prefills the name
		// and moves focus to the value field.
		if (attrName.equals("自定义")) {
			etValue.setText("");
			etName.setText("");
		} else {
			etValue.setText("");
			etName.setText(attrName);
			etValue.setFocusable(true);
			etValue.requestFocus();
		}
	}

	/**
	 * 功能描述：批量调整时添加价格，库存
	 */
	private void updateAttrsAdapter(String price, String store) {
		// Overwrites price and stock on every row, including existing ones; the store string may
		// be empty since only price is checked by the caller.
		for (int i = 0; i < listAttr.size(); i++) {
			AttrModel aModel = listAttr.get(i);
			aModel.setPrice(price);
			aModel.setStore(store);
		}
		attrsAdapter.notifyDataSetChanged();
	}

	/**
	 * 功能描述: 隐藏软键盘
	 */
	private void hideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
			Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the window the given field belongs to.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	// 统一设置价格及库存
	private void showStandardSettingsDialog() {
		StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
			R.layout.layout_dialog_standard_settings, null);
		builder.setContentView(view);
		final EditText etStandardPrice = (EditText) view
			.findViewById(R.id.et_dialog_standard_price);
		final EditText etStandardStore = (EditText) view
			.findViewById(R.id.et_dialog_standard_store);
		builder.setTitle("请统一输入价格与库存");
		// The button labeled 取消 only hides the keyboard and dismisses.
		builder.setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
					int which) {
					hideSoftKeyboard(etStandardPrice);
					dialog.dismiss();
				}
			});
		// The button labeled 确定 requires a price; an empty price toasts and leaves the dialog
		// open.
		builder.setNegativeButton("确定",
			new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
					int which) {
					String price = etStandardPrice.getText().toString()
						.trim();
					String store = etStandardStore.getText().toString()
						.trim();
					if (price.trim().isEmpty()) {
						MyToast.showToast(
							getApplicationContext(), "请输入价格"
						);
						return;
					}
					hideSoftKeyboard(etStandardPrice);
					updateAttrsAdapter(price, store);
					dialog.dismiss();
				}
			});
		Dialog dialog = builder.create();
		// Outside taps are ignored so the entered values are not lost by accident.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * 添加多个规格并且生成数据
	 */
	private boolean addAttrs(String attrName,String attrValue){

		// keyVaule holds one single-entry map per added pair, so a category can appear in many
		// entries. A pair is rejected only when the same category already has the same value:
		// adding (颜色, 红), then (颜色, 蓝) keeps both, while a second (颜色, 红) returns false.
		boolean isAdd = true;
		/*
		* 1,已存在相同的规格名称和规格值时不添加
		* 2,相同的key,不相同的Value时添加
		* 3,不冲突的时候直接添加 new HashMap
		*
		* */
		for (HashMap<String, String> hash:keyVaule){
			//判断是否存在值
			if (hash.containsKey(attrName)){
				//判断是几个值相等的
				if (hash.get(attrName).equals(attrValue)){
					isAdd = false;
				}
			}
		}
		// Recording the category is what lets rebuildSpecCombinations give it a dimension.
		if (isAdd){
			HashMap<String,String> hash = new HashMap<>();
			hash.put(attrName,attrValue);
			keyVaule.add(hash);
			category.put(attrName,attrValue);
		}
		return isAdd;
	}
	/**
	 * Builds one dimension per category, in HashMap key order, which is not insertion order.
	 * cateList repeats the category name once per value and valueList holds the values, so both
	 * have the same shape and run yields aligned lists.
	 */
	private void rebuildSpecCombinations(){
		String[] categorys = new String[category.size()];
		category.keySet().toArray(categorys);

		List<List<String>> cateList = new ArrayList<>();
		List<List<String>> valueList = new ArrayList<>();
		for (String cate : categorys){
			List<String> list1 = new ArrayList<>();
			List<String> list2 = new ArrayList<>();
			for (HashMap<String, String> hash:keyVaule){
				if (hash.containsKey(cate)){
					list1.add(cate);
					list2.add(hash.get(cate));
				}
			}
			cateList.add(list1);
			valueList.add(list2);
		}

		List<String> result = new ArrayList<>();
		List<String> result2 = new ArrayList<>();
		// For 颜色: 红, 蓝 and 尺码: M, result2 gets " 红 M" and " 蓝 M" and result gets " 颜色 尺码" twice
		// (order may differ), each with a leading space trimmed below.
		run(cateList, result, 0, "");
		run(valueList, result2, 0, "");

		/*判断集合是否存在规格名称*/
		List<AttrModel> attrModels = new ArrayList<>();
		attrModels.addAll(listAttr);
		listAttr.clear();

		for (int i =0 ;i < result2.size();i++){
			String reName = result2.get(i).toString().trim();
			if (attrModels.size() > 0){
				for (int j = 0;j < attrModels.size();j++){
					String arrrName = attrModels.get(j).getName().toString().trim();
					// Matching is by substring in either direction, so an old row "红" hands its
					// price and stock to the new row "红 M"; the first matching old row wins.
					if(reName.contains(arrrName)||arrrName.contains(reName)){
						//判断为同一个规格
						AttrModel attrModel = new AttrModel(reName,attrModels.get(j).getPrice(),attrModels.get(j).getStore());
						attrModel.setValues(result.get(i).trim());
						listAttr.add(attrModel);
						MyToast.showToast(this,"添加规格成功");
						break;
					}else {
						// Only after the last old row fails to match does the combination become a
						// new row with empty price and stock.
						if(j == (attrModels.size()-1)){
							//判断为新的规格
							AttrModel attrModel = new AttrModel(reName,"","");
							attrModel.setValues(result.get(i).trim());
							listAttr.add(attrModel);
							MyToast.showToast(this,"添加规格成功");
							break;
						}
					}
				}
			}else{
				AttrModel attrModel = new AttrModel(reName,"","");
				attrModel.setValues(result.get(i).trim());
				listAttr.add(attrModel);
				MyToast.showToast(this,"添加规格成功");
			}
		}
		// A new adapter is set even when one exists, so the list reflects the rebuilt rows.
		setAttrAdapter();
	}
	/**
	 * Recursive Cartesian product: each layer before the last appends " "+value and recurses, and
	 * the last layer emits one string per value. An empty layer is passed over, and an empty
	 * dimvalue matches neither branch, so nothing is added. E.g. [[红, 蓝], [M]] yields " 红 M" and "
	 * 蓝 M".
	 */
	public void run(List<List<String>> dimvalue, List<String> result, int layer, String curstring) {
		if (layer < dimvalue.size() - 1) {
			// An empty middle layer adds no text and does not multiply the results.
			if (dimvalue.get(layer).size() == 0) {
				run(dimvalue, result, layer + 1, curstring);
			} else {
				for (int i = 0; i < dimvalue.get(layer).size(); i++) {
					String s = " "+dimvalue.get(layer).get(i);
					run(dimvalue, result, layer + 1, curstring + s);
				}
			}
		} else if (layer == dimvalue.size() - 1) {
			// An empty last layer still emits the accumulated string once.
			if (dimvalue.get(layer).size() == 0) {
				result.add(curstring);
			} else {
				for (int i = 0; i < dimvalue.get(layer).size(); i++) {
					result.add(curstring + " " + dimvalue.get(layer).get(i));
				}
			}
		}
	}

	private void createAttrs(){
	}

	/**
	 * 功能描述：规格名称组合
	 */
	private void attrNameZuHe() {
		boolean flag;
		// First merges the categories of listAddAttrValue into listCC, adding each unseen name
		// once.
		for (int i = 0; i < listAddAttrValue.size(); i++) {
			String name = listAddAttrValue.get(i).getCategory();
			flag = false;
			for (int j = 0; j < listCC.size(); j++) {
				String c = listCC.get(j);
				if (name.equals(c)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				listCC.add(name);
			}
		}

		// Then groups values by category into mapAttr, keeping the order of listAddAttrValue
		// within each category.
		for (int i = 0; i < listCC.size(); i++) {
			String c = listCC.get(i);
			ArrayList<String> listAdd = new ArrayList<>();
			for (int j = 0; j < listAddAttrValue.size(); j++) {
				String attrName = listAddAttrValue.get(j).getCategory();
				String value = listAddAttrValue.get(j).getValue();
				if (c.equals(attrName)) {
					listAdd.add(value);
				}
			}
			mapAttr.put(c, listAdd);
		}
		System.out.println(mapAttr);
	}

	/**
	 * 功能描述：两种规格组合
	 */
	private void groupCount2() {
		// Pairs each value of the first category in listAddAttrCategory with each value of the
		// second, producing rows with empty price and stock; mapAttr must hold both categories.
		ArrayList<String> list1 = new ArrayList<>();
		ArrayList<String> list2 = new ArrayList<>();
		for (int i = 0; i < listAddAttrCategory.size(); i++) {
			String attrC = listAddAttrCategory.get(i);
			if (i == 0) {
				// mapAttr.get returns null for a category never grouped, which the loops below
				// would then dereference.
				list1 = mapAttr.get(attrC);
			} else if (i == 1) {
				list2 = mapAttr.get(attrC);
			}
		}
		for (int i = 0; i < list1.size(); i++) {
			String attr1 = list1.get(i);
			for (int j = 0; j < list2.size(); j++) {
				String attr2 = list2.get(j);
				String attrResult = attr1 + " " + attr2;
				AttrModel attrModel = new AttrModel(attrResult,"","");
				attrModel.setValues(listAddAttrCategory.get(0) +" "+ listAddAttrCategory.get(1));
				listAttr.add(attrModel);
			}
		}
	}

	/**
	 * 功能描述：三种规格组合
	 */
	private void groupCount3() {
		// Same as groupCount2 extended to three nested categories, so row count is the product of
		// the three value counts.
		ArrayList<String> list1 = new ArrayList<>();
		ArrayList<String> list2 = new ArrayList<>();
		ArrayList<String> list3 = new ArrayList<>();
		for (int i = 0; i < listAddAttrCategory.size(); i++) {
			String attrC = listAddAttrCategory.get(i);
			if (i == 0) {
				list1 = mapAttr.get(attrC);
			} else if (i == 1) {
				list2 = mapAttr.get(attrC);
			} else if (i == 2) {
				list3 = mapAttr.get(attrC);
			}
		}
		for (int i = 0; i < list1.size(); i++) {
			String attr1 = list1.get(i);
			for (int j = 0; j < list2.size(); j++) {
				String attr2 = list2.get(j);
				for (int k = 0; k < list3.size(); k++) {
					String attr3 = list3.get(k);
					String attrResult = attr1 + " " + attr2 + " " + attr3;
					AttrModel attrModel = new AttrModel(attrResult,"","");
					attrModel.setValues(listAddAttrCategory.get(0) +" "
						+ listAddAttrCategory.get(1) +" "
						+ listAddAttrCategory.get(2));
					listAttr.add(attrModel);
				}
			}
		}
	}

	/**
	 * Same pattern for four categories, joining values and category names with single spaces.
	 */
	private void groupCount4() {
		ArrayList<String> list1 = new ArrayList<>();
		ArrayList<String> list2 = new ArrayList<>();
		ArrayList<String> list3 = new ArrayList<>();
		ArrayList<String> list4 = new ArrayList<>();
		for (int i = 0; i < listAddAttrCategory.size(); i++) {
			String attrC = listAddAttrCategory.get(i);
			if (i == 0) {
				list1 = mapAttr.get(attrC);
			} else if (i == 1) {
				list2 = mapAttr.get(attrC);
			} else if (i == 2) {
				list3 = mapAttr.get(attrC);
			} else if (i == 3) {
				list4 = mapAttr.get(attrC);
			}
		}
		for (int i = 0; i < list1.size(); i++) {
			String attr1 = list1.get(i);
			for (int j = 0; j < list2.size(); j++) {
				String attr2 = list2.get(j);
				for (int k = 0; k < list3.size(); k++) {
					String attr3 = list3.get(k);
					for (int m = 0; m < list4.size(); m++) {
						String attr4 = list4.get(m);
						String attrResult = attr1 + " " + attr2 + " " + attr3 + " " + attr4;
						AttrModel attrModel = new AttrModel(attrResult,"","");
						attrModel.setValues(listAddAttrCategory.get(0) +" "
							+ listAddAttrCategory.get(1) +" "
							+ listAddAttrCategory.get(2) + " "
							+ listAddAttrCategory.get(3));
						listAttr.add(attrModel);
					}
				}
			}
		}
	}

	/**
	 * Total stock of the last save attempt, filled by connAttrsSave and sent as a string in the
	 * save event.
	 */
	private int temporaryInventory = 0;
	/**
	 * 功能描述：outside
	 */
	private void postEventAttrs() {
		// Rows are rebuilt from the list's child views rather than the models, so only views that
		// currently exist in lvAttrs are collected.
		listAttr.clear();
		for (int i = 0; i < lvAttrs.getChildCount(); i++) {
			View rl = lvAttrs
				.getChildAt(i);
			TextView tvAttr = (TextView) rl
				.findViewById(R.id.tv_listitem_attr_str);
			MyMoneyEditText etPrice = (MyMoneyEditText) rl
				.findViewById(R.id.et_listitem_attr_price);
			EditText etStore = (EditText) rl
				.findViewById(R.id.et_listitem_attr_store);
			String attr = tvAttr.getText().toString();
			String price = etPrice.getText().toString();
			String store = etStore.getText().toString();
			AttrModel attrModel = new AttrModel(attr, price, store);
			// The adapter is expected to put the row's values string in the text view's tag; the
			// cast fails if the tag is not a String.
			attrModel.setValues((String) tvAttr.getTag());
			listAttr.add(attrModel);
		}
		HashMap<String, ArrayList<AttrModel>> mapAttr = new HashMap<>();
		mapAttr.put("attrs", listAttr);
		String attrs = new Gson().toJson(mapAttr);
		// This event carries only the attrs JSON, with no total stock, unlike the one sent after a
		// server save.
		GoodsEventType goodsEvent = new GoodsEventType("1", attrs);
		EventBus.getDefault().post(goodsEvent);
		finish();
	}

	@Override
	public void rightNavClick() {
		// A saved product validates every row and saves to the server; otherwise rows are returned
		// without validation.
		if (!goodsId.equals("")) {
			for (int i = 0; i < listAttr.size(); i++) {
				if (listAttr.get(i).getStore().trim().isEmpty()) {
					MyToast.showToast(this, "请填写库存");
					return;
				}
				if (listAttr.get(i).getPrice().trim().isEmpty()) {
					MyToast.showToast(this, "请填写正确的价格");
					return;
				}
				String price = listAttr.get(i).getPrice();
				if (!TextUtils.isEmpty(price)) {
					// The integer part may have at most 8 digits, with or without a decimal point.
					if (price.split("\\.", -1)[0].length() > 8) {
						MyToast.showToast(this, "价格整数位不能超过8位");
						return;
					}
				}
			}
			connAttrsSave();
		} else {
			postEventAttrs();
		}
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.rl_addstandard_select:
			// 选择属性
			showAttrsDialog();
			break;
		case R.id.btn_addstandard_ok:
			// 添加
			String attrName = etName.getText().toString();
			String attrValue = etValue.getText().toString();
			boolean isAdd;
			// Name is checked before value, so only one message shows at a time.
			if (attrName.isEmpty()) {
				MyToast.showToast(this,"请输入规格名称");
			}else if (attrValue.isEmpty()){
				MyToast.showToast(this,"请输入规格值");
			}else {
				// Only a new pair triggers the rebuild; a duplicate leaves the rows untouched.
				isAdd = addAttrs(attrName,attrValue);
				if (isAdd){
					rebuildSpecCombinations();
				}else {
					MyToast.showToast(this,"不能重复添加");
				}
			}
			break;
		case R.id.tv_addstandard_settings:
			// 批量设置
			if (listAttr.size() > 0) {
				showStandardSettingsDialog();
			} else {
				MyToast.showToast(this, "请先添加商品规格");
			}
			break;
		case R.id.tv_edit:
			// 编辑
			if ("编辑".equals(tvEdit.getText().toString())) {
				tvEdit.setText("完成");
				attrsAdapter.showDelete(true);
			} else {
				tvEdit.setText("编辑");
				attrsAdapter.showDelete(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void attrsAdapterCallBackClick(int position) {
		//移除的时候也要删除map集合
		AttrModel am = listAttr.get(position);
		// For a row built from a single category, values holds that category and name its value,
		// matching one keyVaule entry exactly.
		String values = am.getValues();
		String name = am.getName();
		for (int i = 0; i<keyVaule.size();i++){
			HashMap<String,String> hash = keyVaule.get(i);
			if (hash.containsKey(values)){
				if (hash.get(values).equals(name)){
					keyVaule.remove(i);
					boolean inUse = false;
					// The category is dropped from category only when no other pair still uses it,
					// so remaining values of that category stay in later rebuilds.
					for (HashMap<String,String> other : keyVaule){
						if (other.containsKey(values)){
							inUse = true;
						}
					}
					if (!inUse){
						category.remove(values);
					}
					keyVaule.remove(values);
				}
			}
		}

		// The row is removed after the pair lookup, which needs its values and name.
		listAttr.remove(position);
		attrsAdapter.notifyDataSetChanged();
	}

	@Override
	public void etPriceChange(int position, String str) {
		// Keeps the model in step with the price field so saving reads the typed value.
		listAttr.get(position).setPrice(str);
	}

	@Override
	public void etStoreChange(int position, String str) {
		// Keeps the model in step with the stock field so saving reads the typed value.
		listAttr.get(position).setStore(str);
	}

	/**
	 *
	 * 功能描述：规格名称和规格值集合
	 */
	private class AttrValue {
		/**
		 * Holds one category/value pair for listAddAttrValue, which attrNameZuHe groups by
		 * category.
		 */
		private String category;
		private String value;

		public AttrValue(String category, String value) {
			this.category = category;
			this.value = value;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}
