/*
 * Binds a list of ServerModel entries to rows that show the name, a hidden price, and either the
 * formatted end time or a not-opened label. Rows are recycled through a ViewHolder kept in the
 * view tag. getItem returns the position rather than the model, so callers must index the list
 * they passed in to get the model.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.ServerModel;
import com.galretix.business.util.CommonUtil;

import java.util.ArrayList;

/**
 * 服务
 */
public class ServersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so later changes to that
	 * list show after notifyDataSetChanged.
	 */
	private ArrayList<ServerModel> listServer = new ArrayList<ServerModel>();

	public ServersAdapter(Context context, ArrayList<ServerModel> listServer) {
		this.listServer = listServer;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return listServer.size();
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
			convertView = inflater.inflate(R.layout.layout_listitem_server,
					null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_listitem_server_name);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_listitem_server_price);
			holder.tvEndtime = (TextView) convertView
					.findViewById(R.id.tv_listitem_server_endtime);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_listitem_server_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ServerModel serverModel = listServer.get(position);
		String name = serverModel.getAuthName();
		String price = serverModel.getAuthPrice();
		String isOpen = serverModel.getIsopen();
		// The end time is formatted for every row, even when the service is not open and the label
		// replaces it.
		String endTime = CommonUtil.formatDate(serverModel.getEndtime());

		holder.tvName.setText(name);
		// The price text is still built, for example "￥" + "300" + "/年" gives "￥300/年", but the
		// next line hides the view.
		holder.tvPrice.setText("￥" + price + "/年");
		holder.tvPrice.setVisibility(View.GONE);// 去掉价格
		// Only "0" means not open; any other value shows the end time in grey. The arrow is hidden
		// in both branches, so it never shows in this list.
		if (isOpen.equals("0")) {
			// 服务是否开通,如果完全开通这里可以不要
			holder.ivArrow.setVisibility(View.GONE);
			holder.tvEndtime.setText("未开通");
			holder.tvEndtime.setTextColor(Color.parseColor("#2aa3ef"));

		} else {
			holder.ivArrow.setVisibility(View.GONE);
			holder.tvEndtime.setText(endTime);
			holder.tvEndtime.setTextColor(Color.parseColor("#888888"));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvPrice, tvEndtime;
		ImageView ivArrow;
	}

}
