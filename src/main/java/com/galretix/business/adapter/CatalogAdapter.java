/*
 * Shows catalogs as rows with a title and a check icon, and forwards taps on the icon to the
 * hosting CatalogListActivity. getView reuses recycled rows through a ViewHolder tag and sets the
 * title through CommonUtil.isNull. It picks the icon from the catalog's isCheck flag, while the
 * activity's check method owns any change to that selection.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.CatalogListActivity;
import com.galretix.business.model.Catalog;
import com.galretix.business.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类表适配器 ClassName: CatalogAdapter
 */
public class CatalogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Catalog> catalogs = new ArrayList<Catalog>();
	private CatalogListActivity context;

	/**
	 * The context must be a CatalogListActivity; any other Activity fails this cast with a
	 * ClassCastException when the adapter is built.
	 */
	public CatalogAdapter(Activity context, List<Catalog> catalogs) {
		this.context=(CatalogListActivity) context;
		this.catalogs = catalogs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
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
			convertView = inflater.inflate(R.layout.adapter_cataloglist, null);
			holder.tv_catalog_title = (TextView) convertView
					.findViewById(R.id.tv_catalog_title);
			holder.img_catalog_check = (ImageView) convertView
					.findViewById(R.id.img_catalog_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Catalog category = catalogs.get(position);
		holder.tv_catalog_title.setText(CommonUtil.isNull(category.getCatName()));
		// Only an isCheck value of exactly 1 shows the pressed icon; every other value, including
		// 0, shows the normal one.
		if (category.getIsCheck()==1) {
			holder.img_catalog_check.setImageResource(R.drawable.ic_select_press);
		} else {
			holder.img_catalog_check.setImageResource(R.drawable.ic_select_nor);
		}
		
		// The listener is set again on every bind so that a recycled row reports its current
		// position, not the one it was first inflated for.
		holder.img_catalog_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.check(position);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv_catalog_title;
		ImageView img_catalog_check;
	}

}
