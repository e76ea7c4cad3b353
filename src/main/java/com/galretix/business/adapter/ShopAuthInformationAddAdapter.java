/*
 * Shows the document images attached to a shop application, one row per Information, each with a
 * caption, an image or an add-picture placeholder, and a delete button. In edit mode, taps on the
 * placeholder, the delete button and the caption call addPic, delete and editName on
 * ShopAuthInformationAddActivity with the row position. The activity therefore owns all changes to
 * the list and must refresh the adapter itself. Tapping an image in either mode opens
 * ImageSeeActivity with the URLs of all rows and the tapped position. The activity passed in must
 * be a ShopAuthInformationAddActivity, because the constructor casts it.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.activity.ShopAuthInformationAddActivity;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.model.Information;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.DialogTips;

import java.util.ArrayList;
import java.util.List;

public class ShopAuthInformationAddAdapter extends BaseAdapter {
	private ShopAuthInformationAddActivity activity;
	private LayoutInflater inflater;
	/**
	 * Set at construction. false makes the list read-only: the delete button is hidden and no add,
	 * delete or rename listeners are attached.
	 */
	private boolean isEdit = true;
	
	private List<Information> informations = new ArrayList<Information>();

	public ShopAuthInformationAddAdapter(Activity activity,
			List<Information> informations,boolean isEdit) {
		this.activity = (ShopAuthInformationAddActivity) activity;
		this.informations = informations;
		this.isEdit = isEdit;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return informations.size();
	}

	@Override
	public Object getItem(int position) {
		return informations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shopauthinformation_add, null);
			holder.tv_information_name = (TextView) convertView.findViewById(R.id.tv_information_name);
			holder.img_add_pic = (ImageView) convertView.findViewById(R.id.img_add_pic);
			holder.img_information = (ImageView) convertView.findViewById(R.id.img_information);
			holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}  
		// Both image views share one params object sized from the screen width: the height is 3/10
		// of it and the width 2/5 of it. With integer math, a 1080-pixel-wide screen gives
		// 1080*3/10 = 324 high and 1080*2/5 = 432 wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.height = (CommonUtil.getWidth(activity) * 3 / 10);
		params.width = (CommonUtil.getWidth(activity) * 2 / 5);
		params.weight = 1.0f;
		holder.img_information.setLayoutParams(params);
		holder.img_add_pic.setLayoutParams(params);
		final Information information = informations.get(position);
		holder.tv_information_name.setText(CommonUtil.isNull(information.getDesc()));
		// The choice between showing the placeholder and showing the loaded image is left to
		// CommonUtil.setImg, based on the edit flag and the URL.
		CommonUtil.setImg(holder.img_add_pic, holder.img_information, isEdit, information.getUrl());
		if(isEdit)
		{
			holder.img_delete.setVisibility(View.VISIBLE);
			//添加图片
			holder.img_add_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.addPic(position);
				}
			});
			//删除资料
			holder.img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is removed only through the sure button, which calls delete with the
					// captured position and then closes the dialog. Cancel just closes it.
					DialogTips.showDialog(activity, "提示信息", "您确定要删除这条资料吗？", "取消", "确定", new DialogTips.OnClickCancelListener() {
						//取消
						@Override
						public void clickCancel(View view) {
							DialogTips.dismissDialog();
						}
					}, new DialogTips.OnClickSureListener() {
						//确定
						@Override
						public void clickSure(View view) {
							activity.delete(position);
							DialogTips.dismissDialog();
						}
					});
				}
			});
			//编辑资料名称
			holder.tv_information_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.editName(position);
				}
			});
		}
		else
		{
			holder.img_delete.setVisibility(View.GONE);
		}
		//查看资料大图
		holder.img_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImageSeeActivity.class);
				Bundle bundle = new Bundle();
				// The list is rebuilt on every tap from the current informations, with one entry
				// per row, so the index sent as "position" points at the tapped image.
				ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
				for (int i = 0; i < informations.size(); i++) {
					Information cm =  informations.get(i);
					ImageAndTextParam pm = new ImageAndTextParam();
					pm.setRecommendPic(cm.getUrl());
					list.add(pm);
				}
				bundle.putSerializable("data", list);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_add_pic;
		ImageView img_information;
		TextView tv_information_name;
		
		ImageView img_delete;
	}
}
