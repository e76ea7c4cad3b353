/*
 * Binds customer summaries to list rows showing avatar, name, phone, order amount and order count.
 * Tapping a row opens ClientDetailActivity with that customer's fields as string extras and a
 * slide transition. Data flow matches the other list adapters: setData swaps the held list and
 * notifies, and getView reuses a tagged ViewHolder. The constructor's context must be an Activity,
 * because the click handler casts it.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ClientDetailActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.model.Customer;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：客户管理列表适配器
 */
public class ClientManagerAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list; a null list makes getCount throw NullPointerException.
     */
    private List<Customer.ResultEntity> listClientManagers = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ClientManagerAdapter(Context context, List<Customer.ResultEntity> mlisClientManagers) {
        this.listClientManagers = mlisClientManagers;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData( List<Customer.ResultEntity> mlisClientManagers){
        this.listClientManagers = mlisClientManagers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listClientManagers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers must read the entity from listClientManagers.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder{
        CircleImageView ivImage;
        TextView tvName, tvPhone, tvMoney, tvOrderCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_listitem_client_manager, null);
            // init view
            holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_listitem_client_manager_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_client_manager_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_listitem_client_manager_tel);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_listitem_client_manager_money);
            holder.tvOrderCount = (TextView) convertView.findViewById(R.id.tv_listitem_client_manager_orderCount);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final Customer.ResultEntity client = listClientManagers.get(position);
        String imgUrl = client.getUserImg();
        String name = client.getConsignee();
        String oderAmount = client.getOrderAmount();
        String phone = client.getTel();
        int orderCount = client.getOrderCount();

        // set data
        holder.tvName.setText(name);
        // String concatenation turns a null phone into the text "null" rather than an empty field.
        holder.tvPhone.setText("" + phone);
        holder.tvMoney.setText(oderAmount);
        // Concatenating builds a CharSequence, so setText shows the number; setText(int) would
        // treat the count as a resource id.
        holder.tvOrderCount.setText("" + orderCount);

        // Avatars use the head-image display options, not the general image options used by other
        // adapters.
        ImageLoader.getInstance().displayImage(CommonUtil.isNull(imgUrl), holder.ivImage, MyApplication.getHeadImageOptions());

        // set click listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to client detail screen
                Intent detailIntent = new Intent(context, ClientDetailActivity.class);
                // userId, amount and count are prefixed with "" so every extra is a String, and
                // the detail screen must read them with getStringExtra.
                detailIntent.putExtra("userId", "" + client.getUserId());
                detailIntent.putExtra("userName", client.getConsignee());
                detailIntent.putExtra("imageUrl", client.getUserImg());
                detailIntent.putExtra("tel", client.getTel());
                detailIntent.putExtra("amount", "" + client.getOrderAmount());
                detailIntent.putExtra("count", "" + client.getOrderCount());
                // The transition needs an Activity; any other Context type throws
                // ClassCastException here after the activity has started.
                context.startActivity(detailIntent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        return convertView;
    }
}
