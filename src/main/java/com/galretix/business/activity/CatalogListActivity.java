/*
 * Shows the shop's catalog entries in a paged pull-to-refresh list and routes every server reply
 * through one handler. getData posts the current pageNo, and mHandler parses the reply into
 * catalogs, advances pageNo while the server reports more pages, and refreshes the adapter.
 * Deletes and check toggles post an update; when it succeeds, the list reloads from page one, and
 * an EventBus Catalog event does the same. A separate switch takes its starting state from the
 * launching intent and is toggled through open, and check turns it off when no entry is left
 * checked.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.adapter.CatalogAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.Catalog;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.galretix.business.view.xlistview.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 题目设置
 *
 */
public class CatalogListActivity extends BaseActivity {
    private ImageView img_isopen_catalog;
	private CatalogAdapter categoryAdapter;
	private List<Catalog> catalogs = new ArrayList<Catalog>();
	private XListView lv_catalog;
	/**
	 * Holds "true" or "false"; setView replaces it with the intent's isOpen extra, and after that
	 * it flips only when a PUBLIC_SET request succeeds.
	 */
	private String isOpen = "false";
	private String dicCode = "";
	/**
	 * Next page to request. It is reset to 1 for a reload, so the next success clears catalogs
	 * first, and it goes up by one after each page that reports hasNext.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_cataloglist);
		// Registering lets onEventMainThread receive Catalog events; onDestroy unregisters to
		// balance it.
		EventBus.getDefault().register(CatalogListActivity.this);
		findViewById();
		setTop();
		getData();
		setView();
	}
	
	/**
	 * Any Catalog posted on the default EventBus reloads the list from page one; the event's
	 * contents are not read.
	 */
	public void onEventMainThread(Catalog catalog) {   
		pageNo = 1;
        getData();
	}   
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(CatalogListActivity.this);
	}
	private void findViewById(){
		img_isopen_catalog = (ImageView) findViewById(R.id.img_isopen_catalog);
		lv_catalog = (XListView) findViewById(R.id.lv_catalog);
	}

	private void setTop() {
		set_Tvright("添加");
		setTitle("店铺目录");
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CatalogListActivity.this,AuthShopActivity.class);
				intent.putExtra("url", Constants.SHOP_CATALOG);
				startActivity(intent);
				startAnimActivity(true);
			}
		});
	}
	@Override
	public void rightNavClick() {

	}

	/**
	 * Single callback for every request in this screen; the tag passed with each request selects
	 * which branch handles the reply.
	 */
	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
			super.onSuccess(result, value, tag);
			if (tag.equals(Constants.SHOPCATALOG)) {
				// 通知行为完成
				lv_catalog.stopRefresh();
				lv_catalog.stopLoadMore();

				// 刷新UI内容
				try {
					JSONObject object = new JSONObject(result.toString());
					//清空表格下拉刷新的时候pageNo=1就清空。不刷新的话，将新的数据追加。
					if(pageNo == 1){
						catalogs.clear();
					}
					
					// Trace: after a refresh pageNo is 1, so the list is cleared; a reply with
					// hasNext true appends its rows and moves pageNo to 2, and the next load-more
					// asks for page 2. With hasNext false, pageNo stays and pull-to-load is
					// disabled.
					if(object.getBoolean("hasNext")){
						lv_catalog.setPullLoadEnable(true);
						pageNo ++;
					}else{
						lv_catalog.setPullLoadEnable(false);
					}
					JSONArray array = object.getJSONArray("result");
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						Catalog catalog = gson.fromJson(array.get(i).toString(), Catalog.class);
						catalogs.add(catalog);
					}
					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(tag.equals(Constants.UPDATASHOPCATALOG)){
				// A delete or a check toggle succeeded, so the list reloads from page one to match
				// the server.
				pageNo = 1;
				getData();
			}else if(tag.equals(Constants.PUBLIC_SET)){
				// The local switch state and icon change only after the server accepts the
				// PUBLIC_SET request, by inverting whatever isOpen held.
				if(isOpen.equals("true")){
					isOpen = "false";
					img_isopen_catalog.setImageResource(R.drawable.ic_switch_comment_off);
				}else{
					isOpen = "true";
					img_isopen_catalog.setImageResource(R.drawable.ic_switch_comment_on);
				}
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			super.onFailure(result, tag);
			// Only the list indicators are stopped; pageNo is left unchanged, so the next pull
			// asks for the same page again.
			if (tag.equals(Constants.SHOPCATALOG)) {
				lv_catalog.stopRefresh();
				lv_catalog.stopLoadMore();
			}
		}

	};

	private void setView() {
		isOpen = getIntent().getStringExtra("isOpen");
		dicCode = getIntent().getStringExtra("dicCode");
		// 设置是否可以上拉加载更多
		lv_catalog.setPullLoadEnable(true);
		// 设置XListViewListener监听
		lv_catalog.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 将pageNo设置为1，请求成功后会清空旧数据
				pageNo = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});

		if(isOpen.equals("true")){
			img_isopen_catalog.setImageResource(R.drawable.ic_switch_comment_on);
		}else{
			img_isopen_catalog.setImageResource(R.drawable.ic_switch_comment_off);
		}
		img_isopen_catalog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
							// The switch can always be turned off, but it can be turned on only
							// while isOpenClose() holds.
							String content = isOpen.equals("true")?"false":"true";
							if(isOpenClose() || !isOpen.equals("false")){
								open(content);
							}else{
								MyToast.showToast(CatalogListActivity.this, "下列开关不能全部关闭");
							}
			}
		});
	}

	/**
	 * Sends the requested switch state for dicCode; the visible switch is updated later, in
	 * mHandler's PUBLIC_SET branch.
	 */
	void open(String content) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dicCode", dicCode);
		map.put("content", content);
		new RequestTaskManager().requestDataByPost(CatalogListActivity.this, false,
				Constants.PUBLIC_SET, Constants.PUBLIC_SET, map, mHandler);
	}

	private void getData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only pageNo is sent; pageSize is not part of the request.
		map.put("pageNo", pageNo);
		new RequestTaskManager().requestDataByPost(
				CatalogListActivity.this, false, Constants.SHOPCATALOG,
				Constants.SHOPCATALOG, map, mHandler);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// catalogs is only cleared and appended, never replaced, so the adapter built on the first
		// call keeps seeing the current list and only needs a change notice.
		if (categoryAdapter != null) {
			categoryAdapter.notifyDataSetChanged();
			return;
		}
		categoryAdapter = new CatalogAdapter(this, catalogs);
		lv_catalog.setAdapter(categoryAdapter);

		lv_catalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CatalogListActivity.this,AuthShopActivity.class);
				// position-1 indexes catalogs, so list position 1 opens the first entry.
				intent.putExtra("url", Constants.SHOP_CATALOG+"?id="+catalogs.get(position-1).getId());
				startActivity(intent);
				startAnimActivity(true);
			}
		});

		lv_catalog
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						DialogTips.showDialog(CatalogListActivity.this, "提示", "请确定要删除这个题目吗？", "取消",
								"删除", new DialogTips.OnClickCancelListener() {

									@Override
									public void clickCancel(View v) {
										DialogTips.dismissDialog();
									}
								}, new DialogTips.OnClickSureListener() {

									@Override
									public void clickSure(View v) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										// Sent under the UPDATASHOPCATALOG tag, so success reloads
										// page one rather than removing the row locally.
										map.put("stauts", 1);
										map.put("id", catalogs.get(position-1).getId());
										new RequestTaskManager().requestDataByPost(
												CatalogListActivity.this, true, Constants.UPDATASHOPCATALOG,
												Constants.UPDATASHOPCATALOG, map, mHandler);
										DialogTips.dismissDialog();
									}
								});
						return true;
					}
				});
	}

	/**
	 * Forces the switch off when it is on but isOpenClose finds no checked entry; the icon changes
	 * at once, while isOpen flips only when the request succeeds.
	 */
	void getIsopenImg(){
		boolean b = isOpen.equals("true")?true:false;
		if (!isOpenClose() && b) {
			img_isopen_catalog.setImageResource(R.drawable.ic_switch_comment_off);
			open("false");
		}
	}
	/**
	 * Returns true for a null or empty list, or when at least one entry has isCheck 1. Example:
	 * flags 0,0,1 give true; flags 0,0,0 give false.
	 */
	boolean isOpenClose(){
		boolean b = false;
		if(catalogs != null && catalogs.size() != 0){
			for (int i = 0; i < catalogs.size(); i++) {
				if(catalogs.get(i).getIsCheck() == 1){
					b = true;
				}
			}
		}else{
			b = true;
		}
		return b;
	}
	/**
	 * Here position indexes catalogs directly, with no offset. The flag is flipped locally right
	 * after the request is sent, so getIsopenImg already sees the new value; the reply then
	 * reloads page one.
	 */
	public void check(int position) {
		int isCheck = catalogs.get(position).getIsCheck() == 1 ? 0 : 1;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", catalogs.get(position).getId());
		map.put("isCheck", isCheck);
		new RequestTaskManager().requestDataByPost(CatalogListActivity.this, false,
				Constants.UPDATASHOPCATALOG, Constants.UPDATASHOPCATALOG, map, mHandler);
		catalogs.get(position).setIsCheck(isCheck);
		categoryAdapter.notifyDataSetChanged();
		getIsopenImg();
	}
}
