/*
 * Lists Insurance.DataEntity entries, showing each name and showing the price, with "元" appended,
 * in the row's end-time text view. The separate price view is hidden on every bind. Tapping a row
 * whose isopen value is 0 opens ServerDetailActivity with the entry's authCode, the tag
 * "insuration" and the name as title, then plays a slide transition. Tapping a row with any other
 * isopen value does nothing.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ServerDetailActivity;
import com.galretix.business.model.Insurance;

import java.util.ArrayList;
import java.util.List;

public class InsurationAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument, which must be non-null because
	 * getCount calls size() on it.
	 */
	private List<Insurance.DataEntity> listServer = new ArrayList<Insurance.DataEntity>();
	private LayoutInflater inflater;
	
	public InsurationAdapter(Context context, List<Insurance.DataEntity> list) {
		this.listServer = list;
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listServer.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_server, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_server_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_listitem_server_price);
			holder.tvEndtime = (TextView) convertView.findViewById(R.id.tv_listitem_server_endtime);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_listitem_server_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Insurance.DataEntity serverModel = listServer.get(position);
		// Hidden on every bind rather than only at inflation, so the hidden state holds for
		// recycled rows too.
		holder.tvPrice.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(serverModel.getAuthName())) {
			holder.tvName.setText(serverModel.getAuthName());
		} else {
			// Explicitly clears the text so a recycled row does not keep the previous entry's
			// name. The price branch below follows the same rule.
			holder.tvName.setText("");
		}
		if (!TextUtils.isEmpty(serverModel.getAuthPrice())) {
			// A price of "50" shows as "50元".
			holder.tvEndtime.setText(serverModel.getAuthPrice()+"元");
		} else {
			holder.tvEndtime.setText("");
		}

		// A new listener is set on each bind so that it captures this row's entity, not the one
		// the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isopen is read at tap time, so it reflects the entity's value when the row is
				// clicked, not when it was bound.
				int isOpen = serverModel.getIsopen();
				if (isOpen == 0) {
					String authCode = serverModel.getAuthCode();
					Intent intent = new Intent(mContext, ServerDetailActivity.class);
					intent.putExtra("authCode", authCode);
					intent.putExtra("tag", "insuration");
					intent.putExtra("title",serverModel.getAuthName());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvPrice;
		TextView tvEndtime;
		ImageView ivArrow;
	}
}
