/*
 * Binds a list of goods rows, each a one-entry map from a Goods to its checked flag, into list
 * item views that show thumbnail, name, price, stock, sales, favourites and an on-sale tag. In
 * batch mode a select icon toggles the flag in place, keeps a running count of checked rows, and
 * posts an IsAllSelectEvent on EventBus when that count reaches or leaves the list size. In
 * add-goods mode a row click opens AddGoodsActivity for that goods. Once a callback is set, a long
 * press reveals a copy button on one row that reports the goods id to the callback.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.AddGoodsActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.event.IsAllSelectEvent;
import com.galretix.business.model.Goods;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @description 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

	// 判断作为添加商品列表还是批量管理列表的标识
	public static final int LIST_TYPE_ADDGOODS = 1;
	/**
	 * Batch mode shows the select icon on every row; add-goods mode hides it and makes the row
	 * open the goods editor instead.
	 */
	public static final int LIST_TYPE_BATCH = 2;

	/**
	 * Payloads for IsAllSelectEvent, posted when the checked count reaches the list size or drops
	 * away from it.
	 */
	public static final String GOODS_SELECT_ALL = "selectAll";
	public static final String GOODS_SELECT_NOR = "selectNor";

	/**
	 * Number of checked rows as tracked here; only select clicks and setGoodsSelCount change it,
	 * so callers that check or clear rows in bulk must set it to match.
	 */
	private int count = 0;

	private Context mContext;
	// 列表类型变量使用时提供默认值
	private int listType = -1;

	/**
	 * Each element is a map expected to hold one Goods key mapped to its checked flag. The
	 * constructor and setData keep the caller's list itself, so toggles write into the caller's
	 * maps.
	 */
	private ArrayList<HashMap<Goods, Boolean>> listGoods = new ArrayList<HashMap<Goods, Boolean>>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions();

	private GoodsListAdapterCallBackListenet callBackListenet;

	/**
	 * Position whose copy button is shown, or -1 for none; set by long press or showCopyBtn and
	 * reset on row click in add-goods mode.
	 */
	private int mCopyId = -1;

	/**
	 * The copy button calls onCopyListenet with the goods id; setting any listener also turns on
	 * the long press that reveals that button.
	 */
	public interface GoodsListAdapterCallBackListenet {
		void onShowCopyBtnListenet(int id);

		void onCopyListenet(String id);
	}

	public GoodsListAdapter(Context context,
			ArrayList<HashMap<Goods, Boolean>> list, int type) {
		this.mContext = context;
		this.listType = type;
		this.listGoods = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setCallBackListenet(GoodsListAdapterCallBackListenet callBack) {
		this.callBackListenet = callBack;
	}

	public void showCopyBtn(int i) {
		mCopyId = i;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<HashMap<Goods, Boolean>> list) {
		listGoods = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listGoods.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers needing the goods must
		// read the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		// Views are inflated once and their children cached in a ViewHolder on the tag; recycled
		// views reuse them.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.layout_listitem_goodslist, null);

			holder.ivSelect = (ImageView) view
					.findViewById(R.id.iv_listitem_goodslist_select);
			holder.ivImage = (ImageView) view
					.findViewById(R.id.iv_listitem_goodslist_img);
			holder.tvName = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_name);
			holder.tvPrice = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_price);
			holder.tvStore = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_store);
			holder.tvSalesNum = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_salesNum);
			holder.tvCollectNum = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_collectNum);
			holder.tag = (TextView) view
					.findViewById(R.id.tv_listitem_goodslist_tag);
			holder.tvCopy = (TextView) view.findViewById(R.id.tv_listitem_copy);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final HashMap<Goods, Boolean> map = listGoods.get(position);
		// 获取Map的key;
		Set<Goods> keySet = map.keySet();
		Iterator<Goods> iterator = keySet.iterator();
		// Only the first key of the map is read; an empty map makes next() throw
		// NoSuchElementException.
		final Goods goods = iterator.next();
		final boolean isChecked = map.get(goods);

		if (isChecked == true) {
			// 选中状态
			holder.ivSelect.setImageResource(R.drawable.ic_select_press);
		} else {
			// 未选中状态
			holder.ivSelect.setImageResource(R.drawable.ic_select_nor);
		}

		// "true" and "false" each pick a tag background; any other non-empty value shows the tag
		// with whatever background the recycled view already had.
		if (!TextUtils.isEmpty(goods.getIsOnSale())) {
			holder.tag.setVisibility(View.VISIBLE);
			if ("true".equals(goods.getIsOnSale())) {
				holder.tag
						.setBackgroundResource(R.drawable.ic_goods_up);
			}
			if ("false".equals(goods.getIsOnSale())) {
				holder.tag
						.setBackgroundResource(R.drawable.ic_goods_no_up);
			}
		} else {
			holder.tag.setVisibility(View.GONE);
		}

		final String imgUrl = goods.getThumb();
		// Other list types, such as the default -1, leave the select icon's visibility as the
		// recycled view had it.
		if (listType == LIST_TYPE_ADDGOODS) {
			// add_good
			holder.ivSelect.setVisibility(View.GONE);
		} else if (listType == LIST_TYPE_BATCH) {
			// batch
			holder.ivSelect.setVisibility(View.VISIBLE);
		}
		holder.tvName.setText(goods.getName());
		// The last two characters get a 14sp size, so "12.50" becomes "¥12.50" with "50" resized;
		// a one-character price like "5" resizes all of "¥5".
		if (CommonUtil.isNull(goods.getShopPrice()).length() > 0) {
			String price = "¥" + goods.getShopPrice();
			SpannableStringBuilder style = new SpannableStringBuilder(price);
			style.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext, 14)), price
					.length() - 2, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvPrice.setText(style);
		} else {
			holder.tvPrice.setText("¥"
					+ CommonUtil.isNull(goods.getShopPrice()));
		}

		// The label is three characters long, so the span from index 3 colours only the value; for
		// stock "8" it covers "8".
		if (CommonUtil.isNull(goods.getStore()).length() > 0) {
			String store = "库存：" + goods.getStore();
			SpannableStringBuilder style = new SpannableStringBuilder(store);
			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.tv_color6)), 3, store.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvStore.setText(style);
		} else {
			holder.tvStore.setText("库存：" + CommonUtil.isNull(goods.getStore()));
		}
		// Same labelled-value colouring as stock, for the sales count.
		if (CommonUtil.isNull(goods.getSalesNum()).length() > 0) {
			String num = "销量：" + goods.getSalesNum();
			SpannableStringBuilder style = new SpannableStringBuilder(num);
			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.tv_color6)), 3, num.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvSalesNum.setText(style);
		} else {
			holder.tvSalesNum.setText("销量：" + CommonUtil.isNull(goods.getSalesNum()));
		}
		// Same labelled-value colouring again, for the favourites count.
		if (CommonUtil.isNull(goods.getCollectNum()).length() > 0) {
			String num = "收藏：" + goods.getCollectNum();
			SpannableStringBuilder style = new SpannableStringBuilder(num);
			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.tv_color6)), 3, num.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvCollectNum.setText(style);
		} else {
			holder.tvCollectNum.setText("收藏：" + CommonUtil.isNull(goods.getCollectNum()));
		}

		imageLoader.displayImage(imgUrl, holder.ivImage, options);

		// isChecked is captured at bind time; the rebind after each click refreshes it. Example
		// with three rows and count 2: checking the third makes count 3 and posts selectAll;
		// unchecking any row then posts selectNor while count is still 3, before it drops to 2.
		holder.ivSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 选中的效果

				if (isChecked == true) {
					// 如果已经选中,再次点击时,将选中状态变量改为false
					map.put(goods, false);

					if(count == listGoods.size()){
						EventBus.getDefault().post(new IsAllSelectEvent(GOODS_SELECT_NOR));
					}
					count--;
				} else {
					// 如果没有选中,点击时改变状态变量为true
					map.put(goods, true);
					count++;
					if(count == listGoods.size()){
						EventBus.getDefault().post(new IsAllSelectEvent(GOODS_SELECT_ALL));
					}
				}
				// The map was already changed in place, so set stores the same reference; the
				// rebind redraws the icon from it.
				listGoods.set(position, map);
				notifyDataSetChanged();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row clicks do nothing in batch mode.
				if (listType == LIST_TYPE_ADDGOODS) {
					mCopyId = -1;
					Intent intent = new Intent(mContext,
							AddGoodsActivity.class);
					// The editor gets the goods id and isOnSales "1" only when the on-sale value
					// is exactly "true", else "0".
					intent.putExtra("goodsId", goods.getGoodsId());
					if (CommonUtil.isNull(goods.getIsOnSale()).equals(
							"true")) {
						intent.putExtra("isOnSales", "1");
					} else {
						intent.putExtra("isOnSales", "0");
					}
					// The context must be an Activity, since it is cast to one for the slide
					// transition.
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_left_out);
					// Redraws the list 600 ms later so the row no longer shows the copy button
					// cleared above.
					refresh();
				}
			}
		});

		// Long press and the copy button are wired only when a callback exists.
		if (callBackListenet != null) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mCopyId = position;
					notifyDataSetChanged();
					return true;
				}
			});

			// Exactly one row, the one at mCopyId, shows the copy button; all others hide it.
			if (mCopyId == position) {
				holder.tvCopy.setVisibility(View.VISIBLE);
			} else {
				holder.tvCopy.setVisibility(View.GONE);
			}

			holder.tvCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBackListenet.onCopyListenet(goods.getGoodsId());
				}
			});
		}
		return view;
	}

	/**
	 * Created without a Looper argument, this Handler is bound to the thread that builds the
	 * adapter, where the delayed refresh then runs.
	 */
	Handler handler = new Handler() {
	};
	
	void refresh() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		}, 600);
	}
	

	private class ViewHolder {

		ImageView ivSelect;
		ImageView ivImage;
		TextView tvName;
		TextView tvPrice;
		TextView tvStore;
		TextView tvSalesNum;
		TextView tvCollectNum;
		TextView tag;
		TextView tvCopy;

	}


	
	/**
	 * 更新选中商品
	 */
	public void setGoodsSelCount(int goodsSelCount){
		// Lets the owner align the counter with the flags it set, since the counter decides when
		// select-all events fire.
		this.count = goodsSelCount;
	}
	
	/**
	 * 获取选中商品数量
	 */
	public int getGoodsSelCount(){
		return this.count;
	}

}
