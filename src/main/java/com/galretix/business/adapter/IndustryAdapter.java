/*
 * Shows industry categories as tappable tags, each holding an isChoose state in its IndustryModel.
 * A tap on a tag flips that state between 0 and non-zero and reports the change to a chooseKind
 * callback, then redraws the list. Every callback carries the row position, the new state, and the
 * group and child values fixed at construction. The state is drawn as a grey default tag (0), a
 * blue tag (1) or a red tag (2).
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;

import java.util.List;

public class IndustryAdapter extends BaseAdapter{
	Context context;
	List<IndustryModel> choose;
	chooseKind chooseKind;
	/**
	 * group and child are never changed after construction and are passed back unchanged in every
	 * callback.
	 */
	int group;//父  大类
	int child;//子
	public IndustryAdapter(Context context, List<IndustryModel> choose, chooseKind chooseKind,int group,int child){
		this.context=context;
		this.choose=choose;
		this.chooseKind=chooseKind;
		this.group=group;
		this.child=child;
	}
	
	@Override
	public int getCount() {
		return choose.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_industry, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}
	
	class ViewHolder{
		TextView title;
		public ViewHolder(View v){
			title=(TextView)v.findViewById(R.id.item_industry_title);
			// Sets each tag's width to one sixth of the screen width minus 6dp converted to
			// pixels. On a 1080-pixel-wide screen that is 180 pixels less the 6dp value. Both
			// casts require the context to be an Activity.
			DisplayUtil.setViewSize((Activity)context, title, DeviceInfoUtil.getWidth((Activity)context)/6-DisplayUtil.dip2px(context, 6), 0);
		}
		public void setData(final int position){
			final IndustryModel cm=choose.get(position);
			// The listener is reattached on every bind because the holder is reused for other
			// positions, and it captures the current position.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A state of 2 is not 0, so tapping a red tag clears it to 0. When selecting,
					// the callback runs before the flag is set to 1. When deselecting, the flag is
					// cleared first, so the callback sees the updated model.
					if(choose.get(position).isChoose==0){
						chooseKind.back(position, 1, group, child);
						choose.get(position).isChoose=1;
					}else{
						choose.get(position).isChoose=0;
						chooseKind.back(position, 0, group, child);
					}
					notifyDataSetChanged();
				}
			});
			title.setText(cm.catName);
			// Resets the colour and background to the defaults before applying the state, so a
			// recycled view never keeps the look of a previous row.
			title.setTextColor(context.getResources().getColor(R.color.tv_color9));
			title.setBackgroundResource(R.drawable.selector_industry_up);
			if(cm.isChoose==1){
				title.setBackgroundResource(R.drawable.bg_industry_blue);
				title.setTextColor(context.getResources().getColor(R.color.white));
			}else if(cm.isChoose==2){
				title.setBackgroundResource(R.drawable.bg_big_red);
				title.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Receives (position, 1 or 0, group, child) after each tap.
	 */
	public interface chooseKind{
		public void back(int position,int result,int group,int child);
	}
}
