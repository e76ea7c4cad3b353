/*
 * Shows the chosen pictures in a reorderable grid, followed by one trailing "add" tile while the
 * count is below maxCount. getCount decides how many cells exist. getView then binds each cell
 * through ViewHolder.setData, which either loads a picture or, for the trailing cell, draws the
 * add tile in setDataBefore. Taps are reported through AddPicClick: seeBigPic for a picture,
 * back(position, false) for the delete icon and back(position, true) for the add tile. Delete mode
 * starts on, so every picture shows its delete icon.
 */
package com.galretix.business.activity.marketing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.dynamicgrid.BaseDynamicGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PicChooseAdapter extends BaseDynamicGridAdapter {

	Activity context;
	boolean isDel;
	public int maxCount;
	AddPicClick click;

	public PicChooseAdapter(Activity context, int columnCount,int maxCount,
			List<DecorateCover> listCove,AddPicClick click) {
		super(context, listCove, columnCount);
		this.context = context;
		// The cap is raised to the list size if the list already holds more, so no passed-in item
		// is cut off. For example, maxCount 5 with 7 items gives maxCount 7.
		if(listCove != null && listCove.size() > maxCount){
			this.maxCount=listCove.size();
		}else{
			this.maxCount = maxCount;
		}
		this.click=click;
		setMode(true);
	}
	
	@Override
	public boolean canReorder(int position) {
		boolean result =false;
		// Below the cap, the last cell is the add tile, so it is kept out of drag reordering;
		// every other cell defers to the base grid.
		if(this.getItems().size()<maxCount && position==(this.getCount()-1) ){
			result= false;
		}else{
			result= super.canReorder(position);
		}
		return result;
	}

	void setMode(boolean isDel) {
		this.isDel = isDel;
		notifyDataSetChanged();
	}

	boolean getMode() {
		return this.isDel;
	}

	@Override
	public int getCount() {
		// A null or empty list shows only the add tile. At or above the cap there is no add tile.
		// Otherwise one cell is added for it, so maxCount 5 with 3 items gives 4 cells.
		if (getItems() == null || getItems().size() == 0) {
			return 1;
		} else if (getItems().size() >= maxCount) {
			return maxCount;
		}
		return getItems().size() + 1;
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
		vh.setData(position);
		return convertView;
	}

	public class ViewHolder {
		View notice, v;
		ImageView pic, del;
		TextView num;

		public ViewHolder(View view) {
			this.notice = view.findViewById(R.id.item_ap_notice);
			this.v = view.findViewById(R.id.item_ap_view);
			this.pic = (ImageView) view.findViewById(R.id.item_ap_pic);
			this.del = (ImageView) view.findViewById(R.id.item_ap_del);
			this.num = (TextView) view.findViewById(R.id.item_ap_notice_text);
			setViewSize(v);
		}

		public void setData(final int position) {
			notice.setVisibility(View.INVISIBLE);
			pic.setVisibility(View.VISIBLE);
			del.setVisibility(View.GONE);
			// At the cap, every position maps to an item, so nothing is drawn as an add tile.
			if (maxCount <= getItems().size()) {

				String path = ((DecorateCover) getItems().get(position)).getBanner();
				ImageLoader.getInstance()
						.displayImage(
								path.startsWith("http://") || path.startsWith("https://") ? path : ("file://" + path),
								pic,
								MyApplication.getImageOptions());
				if (isDel) {
					del.setVisibility(View.VISIBLE);
				}
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.seeBigPic(position);
					}
				});
			} else if (position < (getCount()-1)) {

				// Below the cap, every position before the last is a real item.
				String path = ((DecorateCover) getItems().get(position)).getBanner();
				ImageLoader.getInstance()
						.displayImage(
								path.startsWith("http://") || path.startsWith("https://") ? path : ("file://" + path),
								pic,
								MyApplication.getImageOptions());
				if (isDel) {
					del.setVisibility(View.VISIBLE);
				}
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.seeBigPic(position);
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
			pic.setImageResource(R.drawable.ic_add_pic);
			pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getCount is read again at tap time, so the add callback fires only if this
					// cell is still the last one.
					if (position == (getCount() - 1)) {
						click.back(position, true);
					}
				}
			});
		}

		void setViewSize(View v) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Four square cells fit across the screen width less 20dp. For example, 1080px wide at
			// a density of 3 gives (1080 - 60) / 4 = 255px.
			params.width = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			params.height = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			v.setLayoutParams(params);
		}
	}

	public interface AddPicClick {
		void back(int position, boolean isAdd);
		void seeBigPic(int position);
	}
}
