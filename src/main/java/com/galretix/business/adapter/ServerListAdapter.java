/*
 * Fills a list with one row for each ServerModel in a shared ServerModelList. Each row shows an
 * icon, the name and an opened or not-opened label, and tapping it opens ServerDetailActivity.
 * getView reuses recycled rows through a HolderView kept in the view tag, so every bind overwrites
 * the image, the name and the status. The tap handler reads the list again when tapped and sends
 * the whole ServerModelList, a drawable id and the name to the detail screen. The context must be
 * an Activity, because the tap handler casts it to apply the slide transition.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ServerDetailActivity;
import com.galretix.business.model.ServerModel;
import com.galretix.business.model.ServerModelList;
import com.galretix.business.util.CommonUtil;

public class ServerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ServerModelList serverModelList;
	private Context mContext;

	public ServerListAdapter(Context context, ServerModelList serverModels) {
		this.inflater = LayoutInflater.from(context);
		this.serverModelList = serverModels;
		this.mContext = context;
	}

	/**
	 * The adapter keeps no copy of the list, so callers that change the shared ServerModelList
	 * call this to redraw from the new contents.
	 */
	public void notif() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return serverModelList.getServerModels().size();
	}

	@Override
	public Object getItem(int position) {
		return serverModelList.getServerModels().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_serverlist, null);
			holder.img_server = (ImageView) convertView
					.findViewById(R.id.img_server);
			holder.tv_servername = (TextView) convertView
					.findViewById(R.id.tv_servername);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ServerModel serverModel = serverModelList.getServerModels().get(
				position);
		final String name = serverModel.getAuthName();// 服务名称
		String status = serverModel.getIsopen();// 状态
		// Only the exact string "1" counts as opened; "0", any other value or an empty string
		// shows "未开通".
		if (status.isEmpty() || !"1".equals(status)) {
			holder.tv_status.setText("未开通");
		} else {
			holder.tv_status.setText("已开通");
		}

		// The icon is chosen by a substring of the name: a name containing "购物版" gets the shopping
		// drawable and every other name gets the second one. Both branches set an image, so a
		// recycled row never keeps an icon from another server.
		if (name.contains("购物版")) {
			holder.img_server.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shopping_edition));
		} else {
			holder.img_server.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.xinxiban_small));
		}
		holder.tv_servername.setText(CommonUtil.isNull(name));

		// A new listener is attached on every bind, so the position it captures always matches the
		// row now on screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serverModelList.getServerModels().get(position)
						.getAuthCode();
				String name = serverModelList.getServerModels().get(position).getAuthName();
				Intent intent = new Intent(mContext, ServerDetailActivity.class);
				// The "url" extra carries a drawable resource id, not a web address, chosen by the
				// same name test as the row icon.
				intent.putExtra("serverModelList", serverModelList);
				
				if(name.contains("购物版"))
				{
					intent.putExtra("url", R.drawable.gouwuban);
				}
				else
				{
					intent.putExtra("url", R.drawable.xinxiban);
				}
				intent.putExtra("title", name);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		return convertView;
	}

	private class HolderView {
		private ImageView img_server;
		private TextView tv_servername;
		private TextView tv_status;
	}

}
