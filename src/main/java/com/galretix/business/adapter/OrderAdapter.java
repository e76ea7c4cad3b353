/*
 * Lists orders, and each row shows the buyer, status, total and a nested goods list fed by its own
 * OrderGoodsAdapter. A row first shows one goods item plus a count of the rest, and tapping that
 * count flags the order as shown so the next bind lists every item. Tapping a goods item opens
 * OrderDetailActivity with the order id. The cancel button posts an OrderEvent on the default
 * EventBus. The context must be an Activity, because the goods click handler casts it to run the
 * transition animation.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.OrderDetailActivity;
import com.galretix.business.event.OrderEvent;
import com.galretix.business.model.Order;
import com.galretix.business.model.OrderGoods;
import com.galretix.business.view.ScrollListView;
import com.galretix.business.view.SpecialButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private ArrayList<Order> listOrders = new ArrayList<Order>();
	private LayoutInflater inflater;
	private Context mContext;

	public OrderAdapter(Context context, ArrayList<Order> listOrders) {
		mContext = context;
		this.listOrders = listOrders;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new order list, kept by reference, and redraws every row.
	 */
	public void setData(ArrayList<Order> listOrders) {
		this.listOrders = listOrders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listOrders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Order, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_order, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listitem_order_group_icon);
			holder.tvSeller = (TextView) convertView.findViewById(R.id.tv_listitem_order_seller);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_order_status);
			holder.tvOtherNumber = (TextView) convertView.findViewById(R.id.tv_listitem_order_otherNum);
			holder.tvPriceTotal = (TextView) convertView.findViewById(R.id.tv_listitem_order_price_total);
			holder.llOtherGoods = (LinearLayout) convertView.findViewById(R.id.ll_listitem_order_otherGoods);
			holder.btnOrderCancel = (SpecialButton) convertView.findViewById(R.id.btn_listitem_order_orderCancel);// 取消订单按钮
			holder.lvGoods = (ScrollListView) convertView.findViewById(R.id.lv_listitem_order_goods);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取订单信息；
		final Order order = listOrders.get(position);
		final String orderId = listOrders.get(position).getId();
		listOrders.get(position).getIsGroupBuy();
		String orderStatus = listOrders.get(position).getOrderStatus();
		String seller = listOrders.get(position).getConsignee();
		String totalPrice = listOrders.get(position).getOrderAmount();
		// For every order the icon is hidden and the name label is set to the buyer caption.
		holder.ivIcon.setVisibility(View.GONE);
		holder.tv_name.setText("买家：");

		// 获取购物商品信息；
		final ArrayList<OrderGoods> listGoods = order.getListGoods();
		int showGoodsCount = 1;
		// listGoods must not be null. With 3 goods and isShow false, showGoodsCount is 1,
		// otherCount is 2 and the more-goods strip shows 2; once expanded, showGoodsCount is 3 and
		// the strip is hidden. With no goods otherCount is -1, so the strip stays hidden and the
		// number reads 0.
		int otherCount = listGoods.size() - 1;
		boolean isShow = listOrders.get(position).isShow();
		if (isShow) {
			showGoodsCount = listGoods.size();
			holder.llOtherGoods.setVisibility(View.GONE);
		} else {
			showGoodsCount = 1;
			if (otherCount <= 0) {
				holder.llOtherGoods.setVisibility(View.GONE);
			} else {
				holder.llOtherGoods.setVisibility(View.VISIBLE);
			}
		}
		// 设置取消按钮显示或隐藏
		if (order.getNeedcancel() == 1) {
			holder.btnOrderCancel.setVisibility(View.VISIBLE);
		} else {
			holder.btnOrderCancel.setVisibility(View.GONE);
		}

		// 设置数据
		if (!TextUtils.isEmpty(seller)) {
			holder.tvSeller.setText(seller);
		} else {
			holder.tvSeller.setText("");
		}
		if (!TextUtils.isEmpty(orderStatus)) {
			holder.tvStatus.setText(orderStatus);
		} else {
			holder.tvStatus.setText("");
		}
		if (!TextUtils.isEmpty(totalPrice)) {
			holder.tvPriceTotal.setText("¥" + totalPrice);
		} else {
			holder.tvPriceTotal.setText("");
		}
		if (otherCount > 0) {
			holder.tvOtherNumber.setText("" + otherCount);
		} else {
			holder.tvOtherNumber.setText("0");
		}

		// A new goods adapter is built on each bind and sized by showGoodsCount, so an expansion
		// takes effect on the next getView.
		final OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mContext, listGoods, showGoodsCount);
		holder.lvGoods.setAdapter(goodsAdapter);
		// Listeners are replaced on every bind so a reused row acts on its current order; this
		// handler ignores its own position argument and uses the captured orderId.
		holder.lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("orderId", orderId);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		holder.llOtherGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shown flag set here is what the next bind reads through isShow, and
				// notifyDataSetChanged triggers that bind.
				order.setShow(true);
				listOrders.set(position, order);
				notifyDataSetChanged();
				goodsAdapter.notifyDataSetChanged();
			}
		});
		holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event carries the row position, not the order id.
				OrderEvent event = new OrderEvent("cancel", position);
				EventBus.getDefault().post(event);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon;
		TextView tvSeller;
		TextView tvStatus;
		TextView tvPriceTotal;
		TextView tvOtherNumber;
		LinearLayout llOtherGoods;
		ScrollListView lvGoods;
		SpecialButton btnOrderCancel;
		TextView tv_name;
	}
}
