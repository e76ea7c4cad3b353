/*
 * Binds coupon entries to list rows with icon, description, start and end dates, a status coloured
 * by its text, and an on/off switch image. Tapping a row's inner layout opens
 * CouponsSettingsActivity with the whole entity passed as the "bean" extra. setData replaces the
 * held list and notifies the list, and getView reuses a ViewHolder stored in the row's tag. The
 * context must be a BaseActivity, because the click handler casts it to run the slide transition.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.CouponsSettingsActivity;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.Coupons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：优惠券列表适配器
 */
public class CouponsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list; a null list makes getCount throw NullPointerException.
     */
    private List<Coupons.ResultEntity>  listCoupons = new ArrayList<Coupons.ResultEntity>();
    private LayoutInflater inflater;
    private Context mContext;
    private DisplayImageOptions options=MyApplication.getImageOptions();

    public CouponsAdapter(Context context, List<Coupons.ResultEntity>  listCoupons) {
        this.mContext = context;
        this.listCoupons = listCoupons;
        inflater = LayoutInflater.from(context);
    }

    public void setData( List<Coupons.ResultEntity>  listCoupons){
        this.listCoupons = listCoupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCoupons.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the coupon; the click handler reads the entity straight from
        // listCoupons.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_listitem_coupons, null);
            // init view
            holder.llLayout = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_coupons_layout);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_listitem_coupons_img);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_listitem_coupons_content);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_coupons_status);
            holder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_listitem_coupons_datetime);
            holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            holder.tvIsopen = (ImageView) convertView.findViewById(R.id.tv_listitem_coupons_isopen);
            holder.view=convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The separator view is hidden only on the first row; both branches are needed because a
        // recycled first row may reappear lower down.
        if(position == 0){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }
        final Coupons.ResultEntity bean = listCoupons.get(position);

        // set data
        if (!TextUtils.isEmpty(bean.getBonusIcon())){
           ImageLoader.getInstance().displayImage(bean.getBonusIcon(), holder.ivImage,options);
        }else{
            // Cancelling stops a pending load started for this recycled ImageView, which could
            // otherwise finish later and show another coupon's icon, and the drawable is then
            // cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bean.getBonusDesc())){
            holder.tvContent.setText(bean.getBonusDesc());
        }else{
            holder.tvContent.setText("");
        }
        if (!TextUtils.isEmpty(bean.getEndDate())){
            holder.tvDatetime.setText(bean.getEndDate());
        }else{
            holder.tvDatetime.setText("");
        }

        String status = bean.getStatus();
        if (!TextUtils.isEmpty(status)) {
            // Statuses are matched exactly. A non-empty status outside these three sets no colour
            // and keeps whatever colour the view already had.
            if ("已结束".equals(status)) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
            } else if ("进行中".equals(status)) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_order_blue));
            } else if ("未进行".equals(status)) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.tv_color9));
            }
            holder.tvStatus.setText(status);
        }else{
            holder.tvStatus.setText("");
        }

        // Only flag 1 shows the "on" switch image; 0 or any other value shows "off".
        if(bean.getFlag() == 1){
            holder.tvIsopen.setImageResource(R.drawable.ic_switch_comment_on);
        }else{
            holder.tvIsopen.setImageResource(R.drawable.ic_switch_comment_off);
        }

        if (!TextUtils.isEmpty(bean.getStartDate())){
            holder.tv_startTime.setText(bean.getStartDate());
        }else{
            holder.tv_startTime.setText("");
        }

        // The click target is the inner RelativeLayout, not convertView, and it is rebound each
        // time so it captures the current coupon.
        holder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,CouponsSettingsActivity.class );
                // This overload only compiles if Coupons.ResultEntity is Serializable or
                // Parcelable, because the whole object travels inside the Intent.
                intent.putExtra("bean",bean);
                mContext.startActivity(intent);
                ((BaseActivity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        RelativeLayout llLayout;
        ImageView ivImage,tvIsopen;
        TextView tvContent;
        TextView tvDatetime, tvStatus, tv_startTime;
        View view;
    }
}
