/*
 * Renders a list of GoodsSelModel names and marks one chosen position with a check icon and a
 * highlight text colour. The chosen index comes only from the three-argument constructor and stays
 * fixed afterwards. The plain constructor leaves it at -1, so no row is marked.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.GoodsSelModel;

import java.util.ArrayList;

/**
 * @description 商品主分类适配器
 */
public class GoodsSelAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<GoodsSelModel>();
	private LayoutInflater inflater;
	// 用来判断是否点击，若点击其索引赋值给该参数，判断textview颜色
	private int mChooseFlag = -1;

	public GoodsSelAdapter(Context context,
			ArrayList<GoodsSelModel> listGoodsSel) {
		this.mContext = context;
		this.listGoodsSel = listGoodsSel;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Preselects the row at chooseFlag; an index outside the list marks nothing.
	 */
	public GoodsSelAdapter(Context context,
			ArrayList<GoodsSelModel> listGoodsSel, int chooseFlag) {
		this.mContext = context;
		this.listGoodsSel = listGoodsSel;
		this.mChooseFlag = chooseFlag;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listGoodsSel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model; callers index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.layout_listitem_goodssel, null);

			holder.tvName = (TextView) view
					.findViewById(R.id.tv_listitem_goodssel_name);
			holder.ivChoose = (ImageView) view.findViewById(R.id.iv_choose);
			holder.rlLayout = (RelativeLayout) view
					.findViewById(R.id.rl_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The default colour is set on every bind because a recycled view may still carry the
		// highlight from an earlier chosen row.
		holder.tvName.setTextColor(mContext.getResources().getColor(
				R.color.tv_color3));
		if (mChooseFlag > -1 && mChooseFlag == position) {
			holder.ivChoose.setVisibility(View.VISIBLE);
			holder.tvName.setTextColor(mContext.getResources().getColor(
					R.color.btn_color));
		} else {
			holder.ivChoose.setVisibility(View.GONE);
		}

		GoodsSelModel goodsSel = listGoodsSel.get(position);
		String name = goodsSel.getName();
		holder.tvName.setText(name);

		return view;
	}

	private class ViewHolder {

		private TextView tvName;
		private ImageView ivChoose;
		private RelativeLayout rlLayout;
	}

}
