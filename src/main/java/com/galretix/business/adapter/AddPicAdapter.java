/*
 * Drives a four-column reorderable grid of cover or illustration pictures. While the list is below
 * maxCount, two cells follow the pictures: an add tile and a notice cell stating the limit. The
 * delete icon is shown on every picture, and delete and add taps are both sent through
 * AddPicClick.back, with isAdd telling them apart. Pictures themselves take no taps.
 */
package com.galretix.business.adapter;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddPicAdapter extends BaseDynamicGridAdapter {

	Activity context;
	DisplayImageOptions options = MyApplication.getImageOptions();

	List<DecorateCover> listCove;
	int maxCount;
	boolean isDel;
	AddPicClick click;

	public AddPicAdapter(Activity context, int maxCount,
			List<DecorateCover> listCove, AddPicClick click) {
		// The column count passed to the grid is fixed at 4, matching the quarter-width cells set
		// in setViewSize.
		super(context, listCove, 4);
		this.context = context;
		this.maxCount = maxCount;
		this.listCove = listCove;
		this.click = click;
		// setMode here does not notify, because no views exist yet.
		setMode(true);
	}

	void setMode(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		// At or above the cap, exactly maxCount cells are shown. A null list gives 2. Otherwise
		// two are added, so maxCount 5 with 3 items gives 5 cells: three pictures, the add tile
		// and the notice.
		if (listCove != null && listCove.size() >= maxCount) {
			return maxCount;
		} else if (listCove == null) {
			return 2;
		}
		return listCove.size() + 2;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the entry of the list given to the constructor at that index.
		return listCove.get(arg0);
	}

	@Override
	public boolean canReorder(int position) {
		boolean result = false;
		// Below the cap, the add tile at count minus 2 cannot be dragged; the notice cell and the
		// pictures defer to the base grid.
		if (this.getItems().size() < maxCount
				&& position == (this.getCount() - 2)) {
			result = false;
		} else {
			result = super.canReorder(position);
		}
		return result;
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
			// Each bind makes the picture non-clickable, so a recycled view keeps no live add
			// listener. setDataBefore turns clicking back on only for the add tile.
			pic.setClickable(false);
			del.setVisibility(View.GONE);
			// Only an exact match with the cap makes every position a picture.
			if (maxCount == listCove.size()) {
				ImageLoader.getInstance().displayImage(
						listCove.get(position).getBanner(), pic, options);
				if (isDel) {
					del.setVisibility(View.VISIBLE);
				}
			} else if (position < (getCount() - 2)) {
				ImageLoader.getInstance().displayImage(
						listCove.get(position).getBanner(), pic, options);
				if (isDel) {
					del.setVisibility(View.VISIBLE);
				}
			} else {
				setDataBefore(position);
			}
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					click.back(position, false);
				}
			});
		}

		public void setDataBefore(final int position) {
			del.setVisibility(View.GONE);
			if (position < (getCount() - 1)) {
				pic.setImageResource(R.drawable.ic_add_pic);
				pic.setClickable(true);
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getCount is re-read at tap time, so the add fires only while this cell
						// is still the add tile.
						if (position == (getCount() - 2)) {
							click.back(position, true);
						}
					}
				});
			} else {
				// The last cell hides the picture but keeps its space, and shows the limit notice.
				// A maxCount above 5 selects the twenty-picture message; otherwise the five-cover
				// message is used.
				pic.setVisibility(View.INVISIBLE);
				notice.setVisibility(View.VISIBLE);
				num.setText((maxCount > 5)?"配图最多二十张":"封面最多五张");
			}
		}

		void setViewSize(View v) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Four square cells fit across the screen width less 20dp.
			params.width = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			params.height = (DeviceInfoUtil.getWidth(context) - DisplayUtil
					.dip2px(context, 20)) / 4;
			v.setLayoutParams(params);
		}
	}

	public interface AddPicClick {
		void back(int position, boolean isAdd);
	}

}
