/*
 * Adapts a list of MarketList activities for a list view, with one row per entry showing a cover
 * image, a shortened name and a status label. Rows reuse their ViewHolder through the view tag,
 * and setData reads straight from the caller's list by position.
 */
package com.galretix.business.activity.marketing.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.MarketList;
import com.galretix.business.util.DeviceInfoUtil;
import com.galretix.business.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActiveListAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged; null
     * shows an empty list.
     */
    List<MarketList> mList;
    Activity context;


    public ActiveListAdapter(Activity context, List<MarketList> mList) {
        super();
        this.context = context;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns null and id 0 for every row, so callers map positions to mList themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_active_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    public class ViewHolder {
        ImageView img;
        TextView title, state;

        public ViewHolder(View v) {
            super();
            img = (ImageView) v.findViewById(R.id.ial_img);
            // Sizes the image from two fifths of the device width, e.g. 432 for a 1080-wide
            // screen. This happens once per inflated row.
            DisplayUtil.setViewSize(context, img, 0, DeviceInfoUtil.getWidth(context) * 2f / 5f);

            title = (TextView) v.findViewById(R.id.tv_market_name);
            state = (TextView) v.findViewById(R.id.tv_market_state);

        }

        public void setData(int position) {
            MarketList cm = mList.get(position);
            ImageLoader.getInstance().displayImage(cm.actImg, img, MyApplication.getDisplayImageOptions(-1, true, 16));
            // Names longer than 16 characters keep their first 16 plus "...", so a 20-character
            // name shows 16 characters and the ellipsis; null or empty shows nothing.
            title.setText("" + (TextUtils.isEmpty(cm.actName) ? "" :
                    (cm.actName.length() > 16 ? (cm.actName.substring(0, 16) + "...") : cm.actName)
            ) + "");
            // Status "6" for a logged-in shop other than the source shows the apply label. Every
            // other case maps codes "0" to "7" to fixed labels and anything else to empty text.
            if ("6".equals(cm.actStatus) && Constants.loginConfig != null
                    && !Constants.loginConfig.getShopId().equals(cm.actSourceid)) {
                state.setText("申请活动");
            } else {
                state.setText("0".equals(cm.actStatus) ? "申请中" :
                        "1".equals(cm.actStatus) ? "提交中" :
                                "2".equals(cm.actStatus) ? "审核中" :
                                        "3".equals(cm.actStatus) ? "审核通过" :
                                                "4".equals(cm.actStatus) ? "驳回" :
                                                        "5".equals(cm.actStatus) ? "筹备中" :
                                                                "6".equals(cm.actStatus) ? "进行中" :
                                                                        "7".equals(cm.actStatus) ? "结束" : "");
            }

        }
    }
}
