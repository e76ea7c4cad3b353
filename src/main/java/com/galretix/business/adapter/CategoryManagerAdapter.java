/*
 * Shows each CategoryModel in the given list as a single text row holding its category name. It
 * reuses recycled rows through a ViewHolder tag, so the name TextView is looked up only once per
 * inflated row.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.CategoryModel;

import java.util.ArrayList;

public class CategoryManagerAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<CategoryModel> listCategorys = new ArrayList<CategoryModel>();
	private Context mContext;
	
	/**
	 * The caller's list is kept by reference, so additions and removals made to it appear once the
	 * list view refreshes.
	 */
	public CategoryManagerAdapter(Context context, ArrayList<CategoryModel> listCategory) {
		this.listCategorys = listCategory;
		inflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		return listCategorys.size();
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
			convertView = inflater.inflate(R.layout.layout_listitem_manager_category, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_manager_category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes straight into the list, so it must be below getCount.
		CategoryModel category = listCategorys.get(position);
		String name = category.getCatName();
		holder.tvName.setText(name);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
	
	
}
