/*
 * Supplies GroupOrder entries to a list view, one row per order, showing an image, the content
 * text, the price, the quantity and the status. getView inflates a row only when no recycled view
 * is given and otherwise reuses the ViewHolder stored in the view's tag. Each bind overwrites
 * every field, so a recycled row carries nothing over from its previous order. Images load through
 * the shared Universal Image Loader singleton using the application's display options. setData
 * swaps in a new list and asks the attached view to redraw.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.GroupOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 团购订单列表适配器
 * 
 */
public class GroupOrderAdapter extends BaseAdapter {
	/**
	 * Replaced by reference in the constructor and in setData. It must never be null, because
	 * getCount calls size() on it directly.
	 */
	private ArrayList<GroupOrder> listGroupOrders = new ArrayList<GroupOrder>();
	private LayoutInflater inflater;
	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions();

	public GroupOrderAdapter(Context context, ArrayList<GroupOrder> orders) {
		this.listGroupOrders = orders;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show up after the next notify.
	 */
	public void setData(ArrayList<GroupOrder> listGroupOrders) {
		this.listGroupOrders = listGroupOrders;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listGroupOrders.size();
	}

	/**
	 * Returns the boxed position, not the GroupOrder, so a caller needing the order must index
	 * into its own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_group_order, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_listitem_group_order_img);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_content);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_count);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_status);
			holder.statusDefaultColors = holder.tvStatus.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupOrder groupOrder = listGroupOrders.get(position);
		String imgUrl = groupOrder.getImgUrl();// 图片
		String content = groupOrder.getContent();// 内容
		String price = groupOrder.getPrice();// 价格
		String count = groupOrder.getNumber();// 数量
		String status = groupOrder.getStatus();// 订单状态
		String groupbuycode = groupOrder.getGroupbuycode();
		String updatetime = groupOrder.getUpdatetime();

		
		holder.tvContent.setText(content);
		// Builds HTML with the label in #333333 and the price in #ff6633. For a price of "25", the
		// row shows the label followed by "25" in orange.
		holder.tvPrice.setText(Html.fromHtml("<font color=#333333>价格：</font>"+ "<font color=#ff6633>"+ price +"</font>"));
		// A quantity of "3" is shown as "*3".
		holder.tvCount.setText("*" + count);
		// TextUtils.isEmpty also covers null, so a missing status takes the default-colour branch
		// instead of throwing.
		if (!TextUtils.isEmpty(status) && status.equals("已消费")) {
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_color9));
		} else {
			holder.tvStatus.setTextColor(holder.statusDefaultColors);
		}
		holder.tvStatus.setText(status);
		imageLoader.displayImage(imgUrl, holder.ivImage, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivImage;
		TextView tvCount;
		TextView tvContent;
		TextView tvPrice;
		TextView tvStatus;
		ColorStateList statusDefaultColors;
		
	}
}
