/*
 * Lists IndustryModel entries, labelling each row with its parent and own category names joined by
 * "#". Below that it shows its child category names, also joined by "#". The isEdit flag, fixed at
 * construction, chooses one icon for every row: a delete mark in edit mode, an arrow otherwise.
 * getItem returns the model itself.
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
import com.galretix.business.activity.IndustryEditActivity;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class IndustryEditAdapter extends BaseAdapter {
	private List<IndustryModel> industryModels = new ArrayList<IndustryModel>();
	private LayoutInflater inflater;
	private boolean isEdit = false;
	private Long storeId;
	private IndustryEditActivity activity;

	/**
	 * The activity must be an IndustryEditActivity, or the cast throws ClassCastException.
	 */
	public IndustryEditAdapter(Activity activity,List<IndustryModel> industryModels, Long storeId, boolean isEdit) {
		this.activity = (IndustryEditActivity) activity;
		this.industryModels = industryModels;
		this.inflater = LayoutInflater.from(activity);
		this.storeId = storeId;
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return industryModels.size();
	}

	@Override
	public Object getItem(int position) {
		return industryModels.get(position);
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
			convertView = inflater.inflate(R.layout.adapter_industry_edit, null);
			viewHolder.tv_industry_name = (TextView) convertView.findViewById(R.id.tv_industry_name);
			viewHolder.tv_industry_content = (TextView) convertView.findViewById(R.id.tv_industry_content);
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IndustryModel industryModel = industryModels.get(position);
		viewHolder.tv_industry_name.setText(CommonUtil.isNull(industryModel.fatherName)+"#"+CommonUtil.isNull(industryModel.catName));
		String content = "";
		// Builds the child text by appending names with a "#" separator after the first. Children
		// "A", "B" and "C" give "A#B#C". An empty child list gives "". The child list must be
		// non-null, or the loop throws NullPointerException.
		for (IndustryModel industryThree : industryModel.child) {
			// The separator test checks whether the text so far is empty, not whether this is the
			// first child. A leading child with an empty name therefore means the next name gets
			// no "#" before it.
			if (content.equals("")) {
				content = content + industryThree.catName;
			} else {
				content = content + "#" + industryThree.catName;
			}
		}
		viewHolder.tv_industry_content.setText(content);
		// Both branches set an image, so a recycled row always shows the icon for the current
		// mode.
		if (isEdit) {
			viewHolder.img_delete.setImageResource(R.drawable.auth_delete);
		}else{
			viewHolder.img_delete.setImageResource(R.drawable.ic_arrow);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_industry_name;
		TextView tv_industry_content;
		ImageView img_delete;
	}

}
