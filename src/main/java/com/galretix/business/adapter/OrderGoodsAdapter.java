/*
 * Shows the goods of one order as rows with thumbnail, name, price and quantity, limited to the
 * first showCount items, so a caller can show one item or all of them. Row views are cached in a
 * ViewHolder set as the row tag. Images load through the shared ImageLoader with the application's
 * image options.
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
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.OrderGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {
	private ArrayList<OrderGoods> listGoods = new ArrayList<OrderGoods>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions();

	private int showCount = 0;

	public OrderGoodsAdapter(Context context, ArrayList<OrderGoods> listGoods,int showCount) {
		this.listGoods = listGoods;
		// An empty list forces showCount to 0 whatever was asked. A non-empty list keeps the given
		// count, which must not exceed its size because getView reads listGoods at each position
		// below it; for example, 3 goods with showCount 1 give a single row.
		if(listGoods.size() <= 0){
			this.showCount = 0;
		}else{
			this.showCount = showCount;
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is showCount, not the list size.
		return showCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the goods object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_order_goods, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_listitem_order_goods_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取商品数据
		OrderGoods goods = listGoods.get(position);
		String imgUrl = goods.getGoodsthumb();
		String name = goods.getGoodsname();
		String price = goods.getGoodsprice();
		String count = goods.getGoodsnumber();
		// Empty fields clear the text, so a recycled row shows none of another row's goods.
		if (!TextUtils.isEmpty(name)) {
			holder.tvName.setText(name);
		} else {
			holder.tvName.setText("");
		}
		if (!TextUtils.isEmpty(price)) {
			// A price of 25.00 becomes "¥ 25.00"; the quantity below gets the 数量： label as a
			// prefix.
			String p = "¥ " + price;
	        holder.tvPrice.setText(p);
		} else {
			holder.tvPrice.setText("");
		}
		if (!TextUtils.isEmpty(count)) {
			holder.tvCount.setText("数量：" + count);
		} else {
			holder.tvCount.setText("");
		}
		// The image is requested on every bind, with no empty check like the text fields have.
		imageLoader.displayImage(imgUrl, holder.ivImage, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivImage;
		TextView tvName;
		TextView tvPrice;
		TextView tvCount;
	}
}
