/*
 * Lists the second-level industry categories of one store. Each row shows "parent#name" and, below
 * it, the names of its child categories joined by "#". ShopAuthNextAdapter creates one of these
 * for each store row and passes in the store id and shop id. When the shop id is empty or "0",
 * tapping a row calls back into ShopAuthNextActivity to edit that category. The activity passed in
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
import com.galretix.business.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopAuthIndustryListAdapter extends BaseAdapter {

	private ShopAuthNextActivity activity;
	private LayoutInflater inflater;
	/**
	 * The store id and shop id are fixed for each adapter instance and shared by all its rows.
	 */
	private Long storeId;
	private String shopId;
	private List<IndustryModel> industryModels = new ArrayList<IndustryModel>();

	public ShopAuthIndustryListAdapter(Activity activity,
			List<IndustryModel> industryModels, Long storeId, String shopId) {
		this.activity = (ShopAuthNextActivity) activity;
		this.industryModels = industryModels;
		this.inflater = LayoutInflater.from(activity);
		this.storeId = storeId;
		this.shopId = shopId;
	}

	@Override
	public int getCount() {
		return industryModels.size();
	}

	@Override
	public Object getItem(int position) {
		return industryModels.get(position);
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
			convertView = inflater.inflate(R.layout.adapter_shopauth_industrylist, null);
			holder.tv_industry_name = (TextView) convertView.findViewById(R.id.tv_industry_name);
			holder.tv_industry_content = (TextView) convertView.findViewById(R.id.tv_industry_content);
			holder.ll_industry_list = (LinearLayout) convertView.findViewById(R.id.ll_industry_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IndustryModel industryModel = industryModels.get(position);
		
		// CommonUtil.isNull wraps both parts, so the text is built even when fatherName or catName
		// is missing.
		holder.tv_industry_name.setText(CommonUtil.isNull(industryModel.fatherName) + "#" + CommonUtil.isNull(industryModel.catName));
		String content = "";
		// A separator goes only before names after the first, so children "A", "B", "C" give
		// "A#B#C". An empty child list leaves the text empty.
		for (IndustryModel industryThree : industryModel.child) {
			if(content.equals(""))
			{
				content += industryThree.catName;
			}
			else
			{
				content += "#" + industryThree.catName;
			}
		}
		holder.tv_industry_content.setText(content);
		
		
		//进入编辑商家分类
		if (shopId.equals("") || shopId.equals("0")) {
			holder.ll_industry_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the store id together with the category's catId, so the activity
					// knows which store and which category to open.
					activity.turnIndustryModel(storeId, industryModel.catId);
				}
			});
		} 
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_industry_list;
		TextView tv_industry_name;
		TextView tv_industry_content;
	}

}
