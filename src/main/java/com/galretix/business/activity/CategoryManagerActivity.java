/*
 * Fetches the shop's product categories with the token, shows them in a list and hands the chosen
 * one back. connCategory builds the parameters, and connCategoryService runs the asynchronous
 * request and unpacks the status envelope. An array payload goes to initCategoryData, which builds
 * a fresh model list and binds a new adapter. Tapping a row posts that category's id as a String
 * on the default EventBus and closes the screen.
 */
package com.galretix.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.adapter.CategoryManagerAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.CategoryModel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvCategory; // 分类列表
	private ArrayList<CategoryModel> listCategorys;
	private CategoryManagerAdapter categoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_manager_category);
		initTitleBar();
		initView();
		setOnViewListener();
		connCategory();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		setTitle("分类管理");
		hidebtn_right();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		lvCategory = (ListView) findViewById(R.id.lv_manager_category);
	}

	/**
	 * 设置监听器
	 */
	private void setOnViewListener() {

		lvCategory.setOnItemClickListener(this);
	}

	/**
	 * 初始化商品分类数据
	 * 
	 * @param dataArray
	 */
	private void initCategoryData(JSONArray dataArray) {

		try {

			// A new list is created for each response, which is why setAdapter builds a new
			// adapter instead of notifying the old one.
			listCategorys = new ArrayList<CategoryModel>();

			for (int i = 0; i < dataArray.length(); i++) {

				JSONObject dataJson = dataArray.getJSONObject(i);
				// getString throws if any of these keys is absent, which ends the loop before
				// setAdapter, so the list on screen stays as it was.
				String id = dataJson.getString("id");
				String catName = dataJson.getString("catName");
				String shopCatId = dataJson.getString("shopCatId");
				String shopId = dataJson.getString("shopId");
				String keywords = dataJson.getString("keywords");
				String catDesc = dataJson.getString("catDesc");
				String parentId = dataJson.getString("parentId");
				String sortOrder = dataJson.getString("sortOrder");
				String isShow = dataJson.getString("isShow");
				String createTime = dataJson.getString("createTime");
				String updateTime = dataJson.getString("updateTime");
				String sortCol = dataJson.getString("sortCol");
				String sortASC = dataJson.getString("sortASC");

				CategoryModel categoryModel = new CategoryModel(id, catName, shopCatId, shopId, keywords, catDesc,
						parentId, sortOrder, isShow, createTime, updateTime, sortCol, sortASC);
				listCategorys.add(categoryModel);
			}

			this.setAdapter();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商品分类信息初始化
	 * 
	 * @param params
	 *            请求参数
	 * @param url
	 *            请求地址
	 */
	private void connCategoryService(HashMap<String, String> params, String url) {

		AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int code, String result) {

				if (code == 0) { // 请求成功，判断是否为空串
					if (!result.equals("")) { // 获取返回数据后，使用JSON解析
						try {

							// The reply is an envelope with msg, status, type and data, and type
							// says how data is encoded.
							JSONObject resultJson = new JSONObject(result);
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							String type = resultJson.getString("type");

							if (status == 0) { // 操作成功，判断数据格式
								// Only the array branch fills the list.
								if (type.equals("object")) {
									@SuppressWarnings("unused")
									JSONObject dataObject = resultJson.getJSONObject("data");

								} else if (type.equals("string")) {
									@SuppressWarnings("unused")
									String strData = resultJson.getString("data");

								} else if (type.equals("array")) {

									JSONArray dataArray = resultJson.getJSONArray("data");
									initCategoryData(dataArray);
								}
							} else { // 操作失败时显示错误信息
								MyToast.showToast(getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							// Malformed JSON is only printed, so the screen shows no rows and no
							// message.
							e.printStackTrace();
						}
					}
				} else { // 请求失败时显示错误信息
					MyToast.showToast(getApplicationContext(), result);
				}
			}
		});
	}

	/**
	 * 请求商品分类信息
	 */
	private void connCategory() {

		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The token is the only parameter, sent under the key t.
		requestParams.put("t", Constants.TOKEN);

		connCategoryService(requestParams, Constants.WEB_GET_CATEGORY_URL);
	}

	/**
	 * 设置Adapter
	 */
	private void setAdapter() {

		categoryAdapter = new CategoryManagerAdapter(this, listCategorys);
		lvCategory.setAdapter(categoryAdapter);
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes listCategorys directly. Subscribers registered for String events
		// receive the id, and finish returns to the previous screen.
		String catId = listCategorys.get(position).getId();
		EventBus.getDefault().post(catId);
		finish();
	}
}
