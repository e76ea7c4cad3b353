/*
 * Binds a list of shop notices to list rows, each showing an image, a title and a start-to-end
 * time range. The constructor keeps the caller's list by reference, so this adapter and the caller
 * share it, and later changes appear on the next redraw. Rows are recycled through a ViewHolder
 * stored in the row's tag.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.ShopNotice;
import com.galretix.business.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopNoticeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopNotice> shopNotices = new ArrayList<ShopNotice>();

    public ShopNoticeAdapter(Context context,List<ShopNotice> list) {
        this.context=context;
        shopNotices=list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return shopNotices.size();
    }

    public Object getItem(int i) {
        return shopNotices.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A layout is inflated only when no recycled row is passed in; otherwise the holder comes back
     * from the tag. Every field below is therefore set again on each call, overwriting whatever
     * the recycled row last showed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_shop_notice, null);
            holder.img_notice=(ImageView)convertView.findViewById(R.id.img_notice);
            holder.tv_notice_title=(TextView)convertView.findViewById(R.id.tv_notice_title);
            holder.tv_notice_time=(TextView)convertView.findViewById(R.id.tv_notice_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopNotice shopNotice=shopNotices.get(position);
        // When the title, passed through CommonUtil.isNull, is the empty string, the notice's
        // content is shown in the title slot instead, so the row never shows a blank title while
        // content exists.
        if(CommonUtil.isNull(shopNotice.getTitle()).equals("")){
            holder.tv_notice_title.setText(CommonUtil.isNull(shopNotice.getContent()));
        }else{
            holder.tv_notice_title.setText(CommonUtil.isNull(shopNotice.getTitle()));
        }
        // The range is wrapped in brackets around 至, e.g. start A and end B give "(A 至 B)".
        holder.tv_notice_time.setText("("+shopNotice.getStarttime()+" 至 "+shopNotice.getEndtime()+")");
        // The image is requested on every bind, including recycled rows, through the shared
        // ImageLoader instance with the application-wide display options.
        ImageLoader.getInstance().displayImage(shopNotice.getUrl(),holder.img_notice, MyApplication.getImageOptions());
        return convertView;
    }

    private class ViewHolder {
        ImageView img_notice;
        TextView tv_notice_title;
        TextView tv_notice_time;
    }
}
