/*
 * Feeds a plain, non-draggable grid of input pictures. While the list is below maxCount, two extra
 * cells follow the pictures: an add tile, and a last cell bound with nothing visible.
 * ViewHolder.setData picks picture, add tile or blank for each position. The add tile reports
 * back(position, true) through AddPicClick. Picture taps go to setBigPic, and delete taps go to
 * back(position, false). If the add tile's position no longer matches when it is tapped, the
 * adapter opens ImageSeeActivity itself with every banner.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddInputPicAdapter extends BaseAdapter {

	Activity context;
	/**
	 * One set of display options is fetched at construction and shared by every cell.
	 */
	DisplayImageOptions options = MyApplication.getImageOptions();

	List<DecorateCover> listCove;
	int maxCount;
	boolean isDel;
	AddPicClick click;
	/**
	 * Reused across taps; it is cleared before each refill so earlier taps leave no duplicates.
	 */
	private ArrayList<ImageAndTextParam> picList = new ArrayList<ImageAndTextParam>();

	public AddInputPicAdapter(Activity context, int maxCount,
			List<DecorateCover> listCove,AddPicClick click) {
		super();
		this.context = context;
		this.maxCount = maxCount;
		this.listCove = listCove;
		this.click=click;
	}

	public void setMode(boolean isDel) {
		this.isDel = isDel;
		notifyDataSetChanged();
	}

	public boolean getMode() {
		return this.isDel;
	}

	@Override
	public int getCount() {
		// Exactly at the cap, only pictures are shown. A null list gives just the two extra cells.
		// Otherwise two are added, so maxCount 4 with 2 items gives 4 cells: two pictures, the add
		// tile and a blank cell.
		if (listCove != null && listCove.size() == maxCount) {
			return listCove.size();
		} else if (listCove == null) {
			return 2;
		}
		return listCove.size() + 2;
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return fixed values, so callers must read pictures from the list
		// they passed in rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_add_pic, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.item_ap_notice.setVisibility(View.GONE);
		vh.setData(position);
		return convertView;
	}

	public class ViewHolder {
		View notice, v;
		ImageView pic, del;
		TextView num;
		LinearLayout item_ap_notice;
		public ViewHolder(View view) {
			this.notice = view.findViewById(R.id.item_ap_notice);
			this.v = view.findViewById(R.id.item_ap_view);
			this.pic = (ImageView) view.findViewById(R.id.item_ap_pic);
			this.del = (ImageView) view.findViewById(R.id.item_ap_del);
			this.num = (TextView) view.findViewById(R.id.item_ap_notice_text);
			this.item_ap_notice = (LinearLayout) view.findViewById(R.id.item_ap_notice);
			setViewSize(v);
		}

		public void setData(final int position) {
			notice.setVisibility(View.INVISIBLE);
			pic.setVisibility(View.VISIBLE);
			del.setVisibility(View.GONE);
			if (listCove != null && maxCount <= listCove.size()) {
				if (position < maxCount) {
					ImageLoader.getInstance().displayImage(
							listCove.get(position).getBanner(), pic, options);
					if (isDel) {
						del.setVisibility(View.VISIBLE);
					}
					pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							click.setBigPic(position);
						}
					});
				}
			} else if (position < (getCount() - 2)) {
				// Below the cap, pictures fill every position before the last two.
				ImageLoader.getInstance().displayImage(
						listCove.get(position).getBanner(), pic, options);
				if (isDel) {
					del.setVisibility(View.VISIBLE);
				}
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.setBigPic(position);
					}
				});
			} else {
				setDataBefore(position);
			}
			// The delete listener is set on every cell, but the icon is only visible on picture
			// cells in delete mode.
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					click.back(position, false);
				}
			});
		}

		public void setDataBefore(final int position) {
			del.setVisibility(View.GONE);
			// Only the second-to-last cell, the add tile, gets the add image and a tap listener.
			if (position < (getCount() - 1)) {
				pic.setImageResource(R.drawable.ic_add_pic);
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is re-checked at tap time. If the tile is still
						// second-to-last, it requests an add. Otherwise each banner is wrapped in
						// an ImageAndTextParam with showPage set, and ImageSeeActivity is started
						// with the list under "data" and the index under "position", using a zoom
						// transition.
						if (position == (getCount() - 2)) {
							click.back(position, true);
						} else {
							picList.clear();
							if (listCove != null && listCove.size() > 0) {
								for (DecorateCover ap : listCove) {
									ImageAndTextParam imageAndTextParam = new ImageAndTextParam();
									imageAndTextParam.setRecommendPic(ap
											.getBanner());
									imageAndTextParam.setShowPage(true);
									picList.add(imageAndTextParam);
								}
							}
							Intent it = new Intent(context,
									ImageSeeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", picList);
							bundle.putInt("position", position);
							it.putExtras(bundle);
							context.startActivity(it);
							context.overridePendingTransition(R.anim.zoomin,
									R.anim.zoomout);
						}
					}
				});
			} else {
				// The final cell ends with the picture, notice and text all GONE, so it shows
				// nothing but keeps its sized frame.
				pic.setVisibility(View.INVISIBLE);
				notice.setVisibility(View.VISIBLE);
				num.setText("图片最多四张");
				pic.setVisibility(View.GONE);
				notice.setVisibility(View.GONE);
				num.setVisibility(View.GONE);
			}
		}

		void setViewSize(View v) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			params.height = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			v.setLayoutParams(params);
		}
	}

	public interface AddPicClick {
		void back(int position, boolean isAdd);
		void setBigPic(int position);
	}

}
