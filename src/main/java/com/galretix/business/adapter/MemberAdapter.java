/*
 * Binds a list of Member objects to list rows, one row per member. getView inflates
 * R.layout.adapter_member for a new row and caches its four child views in a ViewHolder set as the
 * row's tag. On reuse it reads that holder back, then fills labeled name, phone and member-number
 * text and loads the head image through the shared ImageLoader with the application's head-image
 * options.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.Member;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员适配器
 */
public class MemberAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Member> members = new ArrayList<Member>();
	public MemberAdapter(Context context,List<Member> members){
		inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, not copied, so the rows follow changes to it
		// once the adapter is refreshed.
		this.members = members;
	}
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index and does not identify the member.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_member, null);
			holder.img_member_head = (CircleImageView)convertView.findViewById(R.id.img_member_head);
			holder.tv_member_name = (TextView)convertView.findViewById(R.id.tv_member_name);
			holder.tv_member_tel = (TextView)convertView.findViewById(R.id.tv_member_tel);
			holder.tv_member_birthday = (TextView)convertView.findViewById(R.id.tv_member_birthday);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		Member member = members.get(position);
		// Each line is an HTML string with the label in #333333 and the value in #666666, rendered
		// by Html.fromHtml; every value goes through CommonUtil.isNull first.
		holder.tv_member_name.setText(Html.fromHtml("<font color=#333333>姓名：</font><font color=#666666>" + CommonUtil.isNull(member.getUserName()) + "</font>"));
		
		holder.tv_member_tel.setText(Html.fromHtml("<font color=#333333>电话：</font><font color=#666666>" + CommonUtil.isNull(member.getMobile()) + "</font>"));
		
		// tv_member_birthday shows the shop user code under the member-number label.
		holder.tv_member_birthday.setText(Html.fromHtml("<font color=#333333>会员号：</font><font color=#666666>" + CommonUtil.isNull(member.getShopUserCode()) + "</font>"));
		ImageLoader.getInstance().displayImage(CommonUtil.isNull(member.getPerImgUrl()),holder.img_member_head,MyApplication.getHeadImageOptions());
		return convertView;
	}
	
	private class ViewHolder{
		CircleImageView img_member_head;
		TextView tv_member_name,tv_member_tel,tv_member_birthday;
	}
}
