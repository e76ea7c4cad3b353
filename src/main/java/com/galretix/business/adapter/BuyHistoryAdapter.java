/*
 * Binds a list of BuyHistory records to list rows, one row per record, showing name, phone, amount
 * paid and pay time. getView inflates the row layout only when no recycled view is given. It
 * caches the row's four TextViews in a ViewHolder stored as the view's tag, then fills them from
 * the record at that position.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.BuyHistory;

import java.util.ArrayList;

/**
 * 购买历史适配器
 */
public class BuyHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<BuyHistory> listBuyHistory = new ArrayList<BuyHistory>();

	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to that list show up
	 * once the list view refreshes.
	 */
	public BuyHistoryAdapter(Context context, ArrayList<BuyHistory> listCategory) {
		this.listBuyHistory = listCategory;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listBuyHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_listitem_buy_history, null);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.tv_listitem_buy_history_phone);
			holder.tvPayMoney = (TextView) convertView
					.findViewById(R.id.tv_listitem_buy_history_payMoney);
			holder.tvPayDatetime = (TextView) convertView
					.findViewById(R.id.tv_listitem_buy_history_payDatetime);
			holder.tvName=(TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BuyHistory buyHistory = listBuyHistory.get(position);
		String name=buyHistory.getName();
		String phone = buyHistory.getPhone();
		String payMoney = buyHistory.getPayMoney();
		String payDatetime = buyHistory.getPayDatetime();
		
		holder.tvName.setText(name);
		holder.tvPhone.setText(phone);
		// The amount is shown with a yuan sign in front, so a payMoney of "12.50" is displayed as
		// "¥12.50".
		holder.tvPayMoney.setText("¥"+payMoney);
		holder.tvPayDatetime.setText(payDatetime);

		return convertView;
	}

	/**
	 * Holds the row's TextViews so a recycled row skips repeated findViewById lookups.
	 */
	private class ViewHolder {
		TextView tvName; 
		TextView tvPhone;
		TextView tvPayMoney;
		TextView tvPayDatetime;
	}

}
