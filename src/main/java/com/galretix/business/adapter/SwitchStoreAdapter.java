/*
 * Lists the stores a user can switch between, showing each store's name and, unless the status id
 * is "2", a bracketed status label. The store whose id equals the shop id in Constants.loginConfig
 * has its name drawn in the title colour, which marks the current store. The caller's list is kept
 * by reference, and rows are recycled through a ViewHolder kept in the row tag.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ShopStore;
import com.galretix.business.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchStoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopStore> shopStores = new ArrayList<ShopStore>();

    public SwitchStoreAdapter(Context context,List<ShopStore> list) {
        this.context=context;
        shopStores=list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return shopStores.size();
    }

    public Object getItem(int i) {
        return shopStores.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call resets the name colour and the status visibility, because a recycled row may still
     * carry another store's settings.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_switch_store, null);
            holder.tv_shopname=(TextView)convertView.findViewById(R.id.tv_shopname);
            holder.tv_shopstatus=(TextView)convertView.findViewById(R.id.tv_shopstatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopStore shopStore=shopStores.get(position);
        holder.tv_shopname.setText(CommonUtil.isNull(shopStore.getShopName()));
        // loginConfig's id is the receiver of equals, so loginConfig and its shop id must be
        // non-null whenever rows are drawn.
        if(Constants.loginConfig.getShopId().equals(shopStore.getShopId())){
            holder.tv_shopname.setTextColor(context.getResources().getColor(R.color.color_title_bg));
        }else{
            holder.tv_shopname.setTextColor(context.getResources().getColor(R.color.tv_color3));
        }

        // The status id is compared as a string. "2" hides the label, and any other value,
        // including unknown ones, shows it.
        if(shopStore.getStatusId().equals("2")){
            holder.tv_shopstatus.setVisibility(View.GONE);
        }else{
            holder.tv_shopstatus.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, e.g. status name N shows as "(N)".
        holder.tv_shopstatus.setText("("+CommonUtil.isNull(shopStore.getShopStatusName())+")");
        // Status "1" uses color_status_1, and "3" or "4" use the red button colour. Other ids set
        // no colour here, so the label keeps the colour it already had.
        if(shopStore.getStatusId().equals("1")){
            holder.tv_shopstatus.setTextColor(context.getResources().getColor(R.color.color_status_1));
        }else if(shopStore.getStatusId().equals("3") || shopStore.getStatusId().equals("4")){
            holder.tv_shopstatus.setTextColor(context.getResources().getColor(R.color.color_btn_red));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_shopname,tv_shopstatus;
    }
}
