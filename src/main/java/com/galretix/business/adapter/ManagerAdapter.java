/*
 * Fills a management grid with a label and an icon per cell. The constructor picks the label set
 * once: if Constants.loginConfig is non-null and the stored "authCode" contains "dinner", it uses
 * img_text2, otherwise img_text1. If loginConfig is null, data stays empty and the grid shows no
 * cells. Icons come from imgs at the same index as the label.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.constant.Constants;
import com.galretix.business.util.SharedPreferencesUtil;

public class ManagerAdapter extends BaseAdapter {
	/**
	 * Starts empty and is replaced only inside the loginConfig check in the constructor.
	 */
	public String[] data = new String[]{};
	public String [] img_text1={"商品管理", "店铺装修",
        "买单记录", "会员管理", "促销管理", "限时优惠", "评价管理", "营销活动", "促销记录"};
	/**
	 * Differs from img_text1 only in the first label, so the same icon list serves both sets.
	 */
	public String [] img_text2={"菜品管理", "店铺装修",
        "买单记录", "会员管理", "促销管理", "限时优惠", "评价管理", "营销活动", "促销记录"};
	/**
	 * Nine icons, matching the nine labels in each label set, in the same order. getView indexes
	 * this array and data by the same position, so the lengths must stay equal.
	 */
	public int[] imgs = {R.drawable.frist_caipin, R.drawable.frist_zhuangxiu,
        R.drawable.frist_maidan, R.drawable.frist_huiyuan, R.drawable.frist_tuangou_guangli,
        R.drawable.frist_youhui, R.drawable.frist_pingjia, R.drawable.frist_yingxiao, R.drawable.frist_tuangoujilu};

	private Context mContext;
	String authCode;
	public ManagerAdapter(Context context) {
		mContext = context;
		if (Constants.loginConfig != null) {
			// Reads the preference with the given default, cast to String, so the stored value
			// must be a String.
			authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
			if (!TextUtils.isEmpty(authCode)) {
				if(authCode.contains("dinner")){
					data = img_text2;
				} else {
					data = img_text1;
				}
			} else {
				data = img_text1;
			}

		}
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the grid as parent but without attaching, so the cell's layout
			// parameters are resolved against the grid.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_griditem_manager, parent, false);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_first_gvitem_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_first_gvitem_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ivIcon.setImageResource(imgs[position]);
		holder.tvName.setText(data[position]);
		
		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}
}
