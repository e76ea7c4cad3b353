/*
 * Binds customer order entries to list rows, each showing a formatted creation time, a status text
 * coloured by its wording, and a nested strip of goods views. The adapter holds the caller's list
 * by reference, and setData swaps it and calls notifyDataSetChanged so the list re-queries
 * getCount and getView. Rows are recycled through a ViewHolder kept in each view's tag, so every
 * bind must overwrite or clear each field it touches.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.CustomerDetail;
import com.galretix.business.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：客户详情列表适配器
 */
public class ClientDetailAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument, so the initial empty list is never read; a null list
     * would make getCount throw NullPointerException.
     */
    private List<CustomerDetail.ResultEntity> lisDetailOrders = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = MyApplication.getImageOptions();

    public ClientDetailAdapter(Context context, List<CustomerDetail.ResultEntity> mlisDetailOrders) {
        this.lisDetailOrders = mlisDetailOrders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored by reference, not copied, so later edits by the caller appear only after
     * another notifyDataSetChanged.
     */
    public void setData( List<CustomerDetail.ResultEntity> mlisDetailOrders){
        this.lisDetailOrders = mlisDetailOrders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lisDetailOrders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entity; code needing the order must index
        // lisDetailOrders itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder{
        LinearLayout ll_goods;
        TextView tvDatetime, tvStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_listitem_client_detail, null);
            // init view
            holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            holder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_listitem_client_detail_datetime);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_client_detail_status);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerDetail.ResultEntity bean = lisDetailOrders.get(position);

        // set data
        if (bean.getCreateTime() > 0){
            // Zero or negative times leave the field empty; a positive long is turned into its
            // decimal string before formatting.
            holder.tvDatetime.setText(CommonUtil.formatDate("" + bean.getCreateTime()));
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous order's
            // time.
            holder.tvDatetime.setText("");
        }
        String orderStatus = bean.getOrderStatus();
        if (!TextUtils.isEmpty(orderStatus)) {
            // Checks run in order and the first match wins, so a status containing both "待" and
            // "未付款" gets color_title_bg, not tv_wait; "已取消" needs an exact match, while the other
            // texts only need to be contained.
            if (orderStatus.contains("待")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_title_bg));
            } else if (orderStatus.contains("已完成") || orderStatus.contains("已消费")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_color3));
            } else if (orderStatus.contains("订单关闭") || orderStatus.equals("已取消")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_color9));
            } else if(orderStatus.contains("未付款")){
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_wait));
            } else {
                // Any non-empty status matching none of the texts above gets tv_color6.
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_color6));
            }
            holder.tvStatus.setText(orderStatus);
        } else {
            holder.tvStatus.setText("");
        }

        // The recycled row still holds goods views from its earlier position; without this they
        // would pile up on each bind.
        holder.ll_goods.removeAllViews();
        if(bean.getGoods() != null && bean.getGoods().size() > 0){
            for(CustomerDetail.ResultEntity.GoodsEntity good:bean.getGoods()) {
                //inflate view
                View view = LayoutInflater.from(context).inflate(R.layout.good_item, null);
                ImageView tvImage = (ImageView) view.findViewById(R.id.iv_image);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
                if(!TextUtils.isEmpty(good.getGoodsthumb())){
                    // Images load only for non-empty thumbnail URLs, and empty names or prices
                    // leave the inflated defaults.
                    imageLoader.displayImage(good.getGoodsthumb(), tvImage, options);
                }
                if(!TextUtils.isEmpty(good.getGoodsname()))tvTitle.setText(good.getGoodsname());
                if (!TextUtils.isEmpty(good.getGoodsprice())) tvAmount.setText(good.getGoodsprice());

                holder.ll_goods.addView(view);
            }
        }
        return convertView;
    }
}
