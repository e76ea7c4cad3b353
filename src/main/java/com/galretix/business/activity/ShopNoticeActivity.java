/*
 * Lists the shop's notices page by page, lets the user open, add or delete one, and toggles
 * whether notices are shown. Every request goes through mHandler, which tells the replies apart by
 * tag: NOTICE_LIST appends a page, NOTICE_DEL reloads from page one, and NOTICE_SET only reports,
 * undoing the switch on failure. pageNo is shared state: refresh, deletion and any posted
 * ShopNotice event reset it to 1, and each full page advances it so the next load-more asks for
 * the following page. The switch state and dicCode come from the launching Intent's isOpen and
 * dicCode extras.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.adapter.ShopNoticeAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ShopNotice;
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

/**
 * 店铺公告列表及公告开关设置
 * 
 */
public class ShopNoticeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_isopen_notice;
	private XListView lv_shop_notices;
	private ShopNoticeAdapter shopNoticeAdapter;
	private List<ShopNotice> shopNotices = new ArrayList<ShopNotice>();

	/**
	 * Kept as the strings "true" and "false" because that same string is sent as the NOTICE_SET
	 * content.
	 */
	private String isOpen = "false";
	private String dicCode = "";

	/**
	 * Next page to request, one-based; it is changed only by resets to 1 and by full pages in
	 * mHandler.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shop_notice);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events only
		// while this screen exists.
		EventBus.getDefault().register(this);

		findViewById();
		setTop();// 设置顶部导航
		// mHandler is a field initializer, so it is already set when this first request goes out,
		// before setView attaches the list listeners.
		getData();// 获取数据
		setView();// 设置页面
	}

	/**
	 * Any posted ShopNotice reloads the list from the first page.
	 */
	public void onEventMainThread(ShopNotice shopNotice) {// 状态更新
		pageNo = 1;
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void findViewById() {
		img_isopen_notice = (ImageView) findViewById(R.id.img_isopen_notice);
		lv_shop_notices = (XListView) findViewById(R.id.lv_shop_notices);
		img_isopen_notice.setOnClickListener(this);
	}

	/**
	 * 设置顶部导航
	 */
	private void setTop() {
		setTitle("店铺公告");
		set_Tvright("添加");
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopNoticeActivity.this,
						AuthShopActivity.class);
				// Adding and editing share one page: add passes the bare address, while an item
				// click appends ?id=.
				intent.putExtra("url", Constants.SHOP_NOTICE);
				startActivity(intent);
				startAnimActivity(true);
			}
		});

	}

	/**
	 * 获取公告列表
	 */
	private void getData() {
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("pageNo", pageNo);
		requestMap.put("pageSize", pageSize);
		new RequestTaskManager().requestDataByPost(this, true,
				Constants.NOTICE_LIST, Constants.NOTICE_LIST, requestMap,
				mHandler);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		shopNoticeAdapter = new ShopNoticeAdapter(this, shopNotices);
		lv_shop_notices.setAdapter(shopNoticeAdapter);
		lv_shop_notices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopNoticeActivity.this,
						AuthShopActivity.class);
				// Positions are shifted by one, so the notice under position 1 is the first
				// element of shopNotices; the delete handler uses the same offset.
				intent.putExtra("url", Constants.SHOP_NOTICE
						+ "?id="
						+ shopNotices.get(position - 1).getId());
				startActivity(intent);
				startAnimActivity(true);
			}
		});
		lv_shop_notices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DialogTips.showDialog(ShopNoticeActivity.this, "提示",
						"请确定要删除这条公告吗？", "取消", "删除",
						new DialogTips.OnClickCancelListener() {

							@Override
							public void clickCancel(View view) {
								DialogTips.dismissDialog();
							}
						}, new DialogTips.OnClickSureListener() {

							@Override
							public void clickSure(View view) {
								HashMap<String, Object> requestMap = new HashMap<String, Object>();
								requestMap.put("noticeId", shopNotices.get(
										position - 1).getId());
								new RequestTaskManager().requestDataByPost(
										ShopNoticeActivity.this, true,
										Constants.NOTICE_DEL,
										Constants.NOTICE_DEL, requestMap,
										mHandler);
								DialogTips.dismissDialog();
							}
						});
				// Returning true consumes the long press, so the item click does not also open the
				// notice.
				return true;
			}
		});
	}

	/**
	 * 设置页面
	 */
	private void setView() {
		isOpen = getIntent().getStringExtra("isOpen");
		dicCode = getIntent().getStringExtra("dicCode");

		// Load-more starts on; the first reply turns it off if that page is short.
		lv_shop_notices.setPullLoadEnable(true);
		lv_shop_notices.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// No reset here: pageNo already points at the next page because the handler
				// advanced it after the last full one.
				getData();
			}
		});

		if (isOpen.equals("true")) {
			img_isopen_notice.setImageResource(R.drawable.ic_switch_comment_on);
		} else {
			img_isopen_notice
					.setImageResource(R.drawable.ic_switch_comment_off);
		}
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_isopen_notice:
			// The switch flips locally before the request is sent, so a failed NOTICE_SET must
			// flip it back in onFailure.
			if (isOpen.equals("true")) {
				isOpen = "false";
				img_isopen_notice
						.setImageResource(R.drawable.ic_switch_comment_off);
			} else {
				isOpen = "true";
				img_isopen_notice
						.setImageResource(R.drawable.ic_switch_comment_on);
			}
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("dicCode", dicCode);
			requestMap.put("content", isOpen);
			new RequestTaskManager().requestDataByPost(this, false,
					Constants.NOTICE_SET, Constants.NOTICE_SET, requestMap,
					mHandler);
			break;
		}

	}

	// 网络请求回调
	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value, String tag) {
			super.onSuccess(result, value, tag);
			if (tag.equals(Constants.NOTICE_LIST)) {
				lv_shop_notices.stopRefresh();
				lv_shop_notices.stopLoadMore();
				JSONArray json;
				try {
					json = new JSONArray(result.toString());
					Gson gson = new Gson();

					// A first-page reply replaces the list, so refresh, delete and events do not
					// duplicate notices already shown.
					if (pageNo == 1) {
						shopNotices.clear();
					}

					for (int i = 0; i < json.length(); i++) {
						ShopNotice shopNotice = gson.fromJson(json.get(i).toString(),
								ShopNotice.class);
						shopNotices.add(shopNotice);
					}

					// A page shorter than pageSize is the last one, so load-more is turned off; a
					// full page advances pageNo and turns it on. With 45 notices, pages hold 20, 20
					// and 5.
					if (json.length() < pageSize) {
						lv_shop_notices.setPullLoadEnable(false);
					} else {
						pageNo++;
						lv_shop_notices.setPullLoadEnable(true);
					}
					
					// The adapter is built for the first load and notified after later pages.
					if (shopNoticeAdapter == null) {
						setAdapter();
					} else {
						shopNoticeAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			} else if (tag.equals(Constants.NOTICE_SET)) {
				MyToast.showToast(ShopNoticeActivity.this, value);
			} else if (tag.equals(Constants.NOTICE_DEL)) {
				MyToast.showToast(ShopNoticeActivity.this, value);
				// Deleting reloads from page 1 so the removed notice drops out and the positions
				// used by item clicks line up again.
				pageNo = 1;
				getData();
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			super.onFailure(result, tag);
			if (tag.equals(Constants.NOTICE_LIST)) {
				// Stopped on failure too, so a failed page does not leave the list in its
				// refreshing or loading state.
				lv_shop_notices.stopRefresh();
				lv_shop_notices.stopLoadMore();
			}
			// 设置失败时还原开关状态
			if (tag.equals(Constants.NOTICE_SET)) {
				if (isOpen.equals("true")) {
					isOpen = "false";
					img_isopen_notice
							.setImageResource(R.drawable.ic_switch_comment_off);
				} else {
					isOpen = "true";
					img_isopen_notice
							.setImageResource(R.drawable.ic_switch_comment_on);
				}
			}
			MyToast.showToast(ShopNoticeActivity.this, result.toString());
		}
	};
}
