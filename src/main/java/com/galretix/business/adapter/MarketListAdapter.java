/*
 * Supplies MarketList entries to a list view. The count and items come straight from the list
 * passed to the constructor. Each row is inflated from adapter_marketlist, and its image and two
 * text views are looked up once and kept in a ViewHolder set as the view's tag. getItem returns
 * the MarketList entry itself.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.MarketList;

import java.util.List;

/**
 * 营销活动列表适配器
 * 
 */
public class MarketListAdapter extends BaseAdapter {
	private Context context;
	private List<MarketList> marketLists;
	private LayoutInflater inflater;

	public MarketListAdapter(Context context, List<MarketList> marketLists) {
		this.context = context;
		// Stored by reference, so the caller must call notifyDataSetChanged after changing the
		// list for the view to pick up the new count.
		this.marketLists = marketLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return marketLists.size();
	}

	@Override
	public Object getItem(int position) {
		return marketLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// Passing a null parent means the root layout's own layout parameters are not applied
			// inside the list.
			convertView = inflater.inflate(R.layout.adapter_marketlist, null);
			viewHolder.tv_market_name = (TextView) convertView.findViewById(R.id.tv_market_name);
			viewHolder.tv_market_state = (TextView) convertView.findViewById(R.id.tv_market_state);
			viewHolder.img_marketlist = (ImageView) convertView.findViewById(R.id.img_marketlist);
			convertView.setTag(viewHolder);
		} else {
			convertView.getTag();
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView img_marketlist;
		private TextView tv_market_name;
		private TextView tv_market_state;
	}
}
