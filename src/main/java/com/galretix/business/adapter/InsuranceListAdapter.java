/*
 * Adapts the data list inside an InsuranceList container, one row per insurance product, showing
 * its image, name, amount and introduction. Every count, item and bind reads the list through
 * getData(), so the adapter reflects whatever list the container holds at that moment. Rows are
 * recycled through a ViewHolder kept in the view tag, and images load through the shared Universal
 * Image Loader with the application's options.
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
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.InsuranceList;
import com.galretix.business.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InsuranceListAdapter extends BaseAdapter {
	private Context context;
	private InsuranceList insuranceList;
	private LayoutInflater inflater;

	public InsuranceListAdapter(Context context, InsuranceList insuranceList) {
		this.insuranceList = insuranceList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The container's data list must be non-null, since size() is called on it directly.
		return insuranceList.getData().size();
	}

	@Override
	public Object getItem(int position) {
		
		return insuranceList.getData().get(position);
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
			convertView=inflater.inflate(R.layout.adapter_insurancelist, null);
			viewHolder.img_insurance=(ImageView) convertView.findViewById(R.id.img_insurance);
			viewHolder.tv_insurance_name=(TextView) convertView.findViewById(R.id.tv_insurance_name);
			viewHolder.tv_insurance_money=(TextView) convertView.findViewById(R.id.tv_insurance_money);
			viewHolder.tv_insurance_content=(TextView) convertView.findViewById(R.id.tv_insurance_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		InsuranceList.Insurances insurances=new InsuranceList.Insurances();
		// Each element is cast to InsuranceList.Insurances, so any other element type throws
		// ClassCastException here.
		insurances=(InsuranceList.Insurances) insuranceList.getData().get(position);
		ImageLoader.getInstance().displayImage(insurances.getInsProductUrl(), viewHolder.img_insurance, MyApplication.getImageOptions());
		viewHolder.tv_insurance_name.setText(CommonUtil.isNull(insurances.getInsProductName()));
		// Prefixes the amount with "￥". An amount of "100" shows as "￥100".
		viewHolder.tv_insurance_money.setText("￥"+CommonUtil.isNull(insurances.getInsProductAmount()));
		viewHolder.tv_insurance_content.setText(CommonUtil.isNull(insurances.getInsProductIntroduc()));
		return convertView;
	}
	private class ViewHolder{
		private ImageView img_insurance;
		private TextView tv_insurance_name;
		private TextView tv_insurance_money;
		private TextView tv_insurance_content;
	}

}
