/*
 * Lists the goods of a food order, each with its name, its quantity and a tap-to-toggle selection
 * mark held in the item's public select flag. setData swaps in a new list and refreshes the rows.
 * The list is shared with the caller, so selection changes are visible to whoever holds it.
 * ButterKnife binds the row views through the ViewHolder.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.model.YdFood;

import java.util.ArrayList;
import java.util.List;

public class YdFoodAdapter extends BaseAdapter {

    private List<YdFood.OrderItemsEntity> listCategorys = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public YdFoodAdapter(Context context, List<YdFood.OrderItemsEntity> _listClassories) {
        this.listCategorys = _listClassories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listCategorys.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Replaces the list reference, not its contents, then notifies the view so that getCount and
     * getView read the new list.
     */
    public void setData(List<YdFood.OrderItemsEntity> _listClassories) {
        this.listCategorys = _listClassories;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_listitem_ydfood, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final YdFood.OrderItemsEntity c = listCategorys.get(position);
        // A null or empty name shows as an empty string, so a recycled row never keeps the
        // previous item's name.
        if (!TextUtils.isEmpty(c.getGoodsname())) {
            holder.tvName.setText(c.getGoodsname());
        } else {
            holder.tvName.setText("");
        }


        // Quantity text, e.g. goodsnumber 2 gives "   *   2份".
        holder.tvStore.setText("   *   " + c.getGoodsnumber() + "份");

        if (c.select) {
            holder.ivCheck.setBackgroundResource(R.drawable.ic_switch_comment_on);
        } else {
            holder.ivCheck.setBackgroundResource(R.drawable.ic_switch_comment_off);
        }
        // The select flag is stored in the view tag at bind time, so the click handler reads the
        // state this row was drawn with.
        holder.ivCheck.setTag(c.select);
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's flag and then notifies, which redraws the row so that the image
                // and the tag follow the new state.
                boolean select = (boolean) v.getTag();//取得当前的 选择状态
                if (select) {
                    c.select = false;
                } else {
                    c.select = true;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * The fields are package-visible rather than private so that the binder class in the same
     * package can assign them.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;//名字

        @Bind(R.id.tv_store)
        TextView tvStore;

        @Bind(R.id.iv_check)
        ImageView ivCheck;//选中对否

        @Bind(R.id.rl_group_settings_isopen)
        RelativeLayout rlGroupSettingsIsopen;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
