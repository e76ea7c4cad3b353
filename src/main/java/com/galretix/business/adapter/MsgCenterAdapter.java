/*
 * Shows a list of MsgModel messages, each row with a placeholder image, title, content and
 * formatted time, colored by read state. Row views are looked up in a ViewHolder built on the
 * inherited HolderBaseadater.ViewHolder, cached as the row tag, and refilled through setData for
 * each position.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.MsgModel;
import com.galretix.business.util.CommonUtil;

import java.util.List;

public class MsgCenterAdapter extends HolderBaseadater{
	public MsgCenterAdapter(Context context, List<MsgModel> list) {
		super(context ,R.layout.item_msg_center);
		this.context = context;
		this.list = list;
	}

	Context  context;
	List<MsgModel> list ;
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			// res is an inherited field, and the row is inflated without a parent.
			convertView = View.inflate(context, res, null);
			holder = new ViewHolder(convertView );
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}
	class ViewHolder extends HolderBaseadater.ViewHolder{
		
		ImageView img;
		TextView title,content,time;
		public ViewHolder(View v) {
			super(v);
			img = (ImageView) v.findViewById(R.id.imc_img);
			title = (TextView) v.findViewById(R.id.imc_title);
			content = (TextView) v.findViewById(R.id.imc_content);
			time = (TextView) v.findViewById(R.id.imc_time);
		}

		@Override
		public void setData(int position) {
			MsgModel cm = list.get(position);
			// The image is reset to the same placeholder on every bind, so a recycled row never
			// keeps an earlier picture.
			img.setImageResource(R.drawable.ic_empty_rectangle);
			title.setText(cm.msgTitle);
			content.setText(cm.content);
			time.setText(CommonUtil.getDateShow(cm.createTime));
			// An isRead of 0 picks tv_color3 for the title and tv_color9 for content and time; any
			// other value, e.g. 1, picks tv_color6, then tv_colorc and tv_colorc.
			title.setTextColor(context.getResources().getColor(cm.isRead==0?R.color.tv_color3:R.color.tv_color6));
			content.setTextColor(context.getResources().getColor(cm.isRead==0?R.color.tv_color9:R.color.tv_colorc));
			time.setTextColor(context.getResources().getColor(cm.isRead!=0?R.color.tv_colorc:R.color.tv_color9));
		}
	}
}
