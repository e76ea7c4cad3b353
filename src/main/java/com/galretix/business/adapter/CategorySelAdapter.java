/*
 * Shows the name of each CategorySel in the given list as one text row. The row layout is inflated
 * only when no recycled view is passed in, and its TextView is kept in a ViewHolder tag for reuse.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.CategorySel;

import java.util.ArrayList;

/**
 *选择分类 
 */
public class CategorySelAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<CategorySel> listCSel = new ArrayList<CategorySel>();
	
	/**
	 * Keeps the caller's list by reference; getCount reads its size each time, so adding or
	 * removing items changes the row count once the list view refreshes.
	 */
	public CategorySelAdapter(Context context, ArrayList<CategorySel> listCategory) {
		this.listCSel = listCategory;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listCSel.size();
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
            convertView = inflater.inflate(R.layout.layout_listitem_category_sel, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_category_sel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		CategorySel cSel = listCSel.get(position);
		String name = cSel.getName();
		holder.tvName.setText(name);
		
		return convertView;
	}

	private class ViewHolder {  
		TextView tvName;
	}
	
}
