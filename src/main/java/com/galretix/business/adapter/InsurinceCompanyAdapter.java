/*
 * Presents insurance companies as a single-choice list, one row per company showing its name. The
 * row whose position equals mChooseFlag shows a check icon and button-coloured text. Every other
 * row hides the icon and uses the regular text colour. The chosen index is given once, in the
 * constructor.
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
import com.galretix.business.model.InsurinceCompany;

/**
 * 保险公司适配器
 * 
 * 
 */
public class InsurinceCompanyAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * A value of -1 means no row is marked.
	 */
	private int mChooseFlag = -1;
	private InsurinceCompany insurinceCompany  = new InsurinceCompany();
	private LayoutInflater inflater;

	public InsurinceCompanyAdapter(Context context, InsurinceCompany insurinceCompany2, int chooseFlag) {
		mContext = context;
		this.insurinceCompany = insurinceCompany2;
		mChooseFlag = chooseFlag;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// The company container and its data list must both be non-null, since every count and
		// bind goes through getData().
		return insurinceCompany.getData().size();
	}

	public Object getItem(int position) {
		return insurinceCompany.getData().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_goodssel, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_goodssel_name);
			holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsurinceCompany.Company next =  new InsurinceCompany.Company();
		// Each element is cast to InsurinceCompany.Company. Any other type throws
		// ClassCastException.
		next = (InsurinceCompany.Company) insurinceCompany.getData().get(position);
		String name = next.getInsName();
		holder.tvName.setText(name);
		// With a flag of 2, only the third row shows the check icon. With -1, no position can
		// match, so every row takes the else branch.
		if (mChooseFlag > -1 && mChooseFlag == position) {
			holder.ivChoose.setVisibility(View.VISIBLE);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.btn_color));
		} else {
			holder.ivChoose.setVisibility(View.GONE);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
		ImageView ivChoose;
	}
}
