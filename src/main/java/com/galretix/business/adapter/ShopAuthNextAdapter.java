/*
 * Shows one card for each Store in a shop application. Each card holds the chosen location and
 * door number, a nested list of industry categories, and a delete control. For each store, getView
 * builds a new ShopAuthIndustryListAdapter from the store's categories, grouped by
 * IndustryModel.getIndustryModelSecondList. Whether a card can be edited depends on the shop id.
 * An empty or "0" id connects every tap to ShopAuthNextActivity (updateStore, turnIndustryModel,
 * turnMap, delete); any other id clears the listeners and hides delete. The activity passed in
 * must be a ShopAuthNextActivity, because the constructor casts it.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ShopAuthNextActivity;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.model.Store;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ShopAuthNextAdapter extends BaseAdapter {
	private ShopAuthNextActivity context;
	private LayoutInflater inflater;
	private List<Store> stores = new ArrayList<Store>();
	/**
	 * Holds only the adapter built for the most recently bound row; each row's nested list keeps
	 * its own adapter through setAdapter.
	 */
	private ShopAuthIndustryListAdapter shopAuthIndustryListAdapter;

	public ShopAuthNextAdapter(Activity context, List<Store> stores) {
		this.context = (ShopAuthNextActivity) context;
		this.stores = stores;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shopauthnext, null);
			holder.tv_select_store = (TextView) convertView
					.findViewById(R.id.tv_select_store);
			holder.tv_select_industry = (TextView) convertView
					.findViewById(R.id.tv_select_industry);
			holder.tv_store_name = (TextView) convertView
					.findViewById(R.id.tv_store_name);
			holder.tv_store_address = (TextView) convertView
					.findViewById(R.id.tv_store_address);
			holder.tv_store_number = (TextView) convertView
					.findViewById(R.id.tv_store_number);
			holder.ll_select_store = (LinearLayout) convertView
					.findViewById(R.id.ll_select_store);
			holder.ll_shopauth_delete = (LinearLayout) convertView
					.findViewById(R.id.ll_shopauth_delete);
			holder.lv_industry = (ScrollListView) convertView
					.findViewById(R.id.lv_industry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Store store = stores.get(position);
		// When isNull gives an empty address, the whole location block is hidden and its three
		// text fields are left unset.
		if (CommonUtil.isNull(store.getShopAddress()).equals("")) {
			holder.ll_select_store.setVisibility(View.GONE);
		} else {
			holder.ll_select_store.setVisibility(View.VISIBLE);
			holder.tv_store_name
					.setText(CommonUtil.isNull(store.getShopName()));
			holder.tv_store_address.setText(CommonUtil.isNull(store
					.getShopAddress()));
			holder.tv_store_number.setText(CommonUtil.isNull(store
					.getDoorplateNo()));
		}
		// An empty category list hides the nested list. Otherwise a new nested adapter is created
		// on every bind, so the categories always match the current store.
		if(store.getIndustryModels().size()==0)
		{
			holder.lv_industry.setVisibility(View.GONE);
		}
		else
		{
			holder.lv_industry.setVisibility(View.VISIBLE);
			List<IndustryModel> industryModels = IndustryModel.getIndustryModelSecondList(store.getIndustryModels());
			shopAuthIndustryListAdapter = new ShopAuthIndustryListAdapter(context, industryModels, store.getId(), CommonUtil.isNull(String.valueOf(store.getShopId())));
			holder.lv_industry.setAdapter(shopAuthIndustryListAdapter);
		}
		// This is the same empty-or-"0" test that ShopAuthIndustryListAdapter applies to its rows,
		// so store editing and category editing are turned on or off together.
		if (CommonUtil.isNull(String.valueOf(store.getShopId())).equals("") || CommonUtil.isNull(String.valueOf(store.getShopId())).equals("0")) {
			onClick(holder, position);
			holder.ll_shopauth_delete.setVisibility(View.VISIBLE);
		} else {
			// The listeners are cleared explicitly because a recycled view may still carry them
			// from an editable store. Without this, a non-editable card could still open the edit
			// screens.
			holder.tv_store_name.setOnClickListener(null);
			holder.tv_store_number.setOnClickListener(null);
			holder.tv_store_address.setOnClickListener(null);
			holder.tv_select_industry.setOnClickListener(null);
			holder.tv_select_store.setOnClickListener(null);
			holder.ll_shopauth_delete.setOnClickListener(null);
			holder.ll_shopauth_delete.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Each listener captures the position and looks up stores.get(position) only when tapped, so
	 * it acts on whatever store is at that index at tap time.
	 */
	private void onClick(ViewHolder holder, final int position) {
		//修改店铺名字
		holder.tv_store_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These three updateStore calls differ only in the number passed with the
				// position: 3, 4 or 5.
				context.updateStore(position, 3);
			}
		});
		//修改门牌号
		holder.tv_store_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.updateStore(position, 4);
			}
		});
		//修改店铺地址
		holder.tv_store_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.updateStore(position, 5);
			}
		});
		//进入新增商家分类
		holder.tv_select_industry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes 0L as the category id here, while the nested list passes a real catId;
				// this is what tells the activity to add a new category instead of editing one.
				context.turnIndustryModel(stores.get(position).getId(), 0L);
			}
		});
		//进入选择商家位置
		holder.tv_select_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.turnMap(stores.get(position).getId());
			}
		});
		//删除商家
		holder.ll_shopauth_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.delete(stores.get(position));
			}
		});
	}

	private class ViewHolder {
		TextView tv_select_store;
		TextView tv_store_name;
		TextView tv_store_address;
		TextView tv_store_number;

		TextView tv_select_industry;

		LinearLayout ll_select_store;
		LinearLayout ll_shopauth_delete;

		ScrollListView lv_industry;
	}
}
