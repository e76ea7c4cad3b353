/*
 * Lists food orders and opens FoodOrderDetailActivity when a row is tapped. extendCode, fixed at
 * construction, picks one of two ways to fill the same views: "dinnerorder" rows show dinner time,
 * name, phone, deposit and an icon-driven status badge, while any other code shows order date,
 * name, phone, table number and status text, with these labels placed in different views. setData
 * swaps in a new list and redraws. Rows are recycled through a ButterKnife-bound ViewHolder kept
 * in the view tag.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.activity.FoodOrderDetailActivity;
import com.galretix.business.model.FoodOrder;
import com.galretix.business.util.CommonUtil;

import java.util.List;

public class FoodOrderAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setData; getCount calls size on it directly, so it must not be null.
     */
    private List<FoodOrder.DataEntity.ResultEntity> data;
    private LayoutInflater inflater;
    Context context;
    /**
     * Compared with "dinnerorder" on every bind, so it must not be null.
     */
    String extendCode;

    /**
     * The context is taken as an Activity because the click handler casts it back to one for the
     * transition animation.
     */
    public FoodOrderAdapter(Activity context, List<FoodOrder.DataEntity.ResultEntity> data,String extendCode) {
        this.data = data;
        this.context = context;
        this.extendCode = extendCode;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<FoodOrder.DataEntity.ResultEntity> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the order object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_listitem_food_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FoodOrder.DataEntity.ResultEntity bean = data.get(position);
        // Dinner rows hide the ll_dc block and start with the status badge hidden; the icon check
        // further down may show it again.
        if (extendCode.equals("dinnerorder")) {
            holder.llDc.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);

            // Both branches read bean.extend.extend, so it must be present; only the dinnerTime
            // inside it is checked for emptiness.
            if (!TextUtils.isEmpty(bean.extend.extend.dinnerTime)) {
                holder.tvDate.setText(Html.fromHtml("用餐时间：<font color=#666666>" + CommonUtil.formatDate("" + bean.extend.extend.dinnerTime) + "</font>"));
                holder.tvDate.setVisibility(View.VISIBLE);
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getConsignee())) {
                holder.tvName.setText(Html.fromHtml("姓名：<font color=#666666>" + CommonUtil.isNull(bean.getConsignee()) + "</font>"));
            } else {
                holder.tvName.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTel())) {
                holder.tvTelephone.setText(Html.fromHtml("电话：<font color=#666666>" + CommonUtil.isNull(bean.getTel()) + "</font>"));
            } else {
                holder.tvTelephone.setText("");
            }
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.color_btn_red));
            // A deposit of exactly "0.00" counts as unpaid, the same as an empty value: "50.00"
            // shows 已付保证金：50.00元, while "0.00" shows 未付保证金.
            if (!TextUtils.isEmpty(bean.getAdvancepay()) && !bean.getAdvancepay().equals("0.00")) {
                holder.tv_desc.setText(Html.fromHtml("已付保证金：<font color=#ff6633>" + CommonUtil.isNull(bean.getAdvancepay()) + "</font>元"));
            } else {
                holder.tv_desc.setText("未付保证金");
            }
        } else {
            // Other rows reuse the same views for other fields: tvTelephone holds the order date,
            // tvDate the name and tvName the phone. A createtime of zero or below leaves the date
            // blank.
            if (bean.getCreatetime() > 0) {
                holder.tvTelephone.setText(Html.fromHtml("点菜日期：<font color=#666666>" + CommonUtil.formatDate("" + bean.getCreatetime()) + "</font>"));
            } else {
                holder.tvTelephone.setText("");
            }

            if (!TextUtils.isEmpty(bean.getConsignee())) {
                holder.tvDate.setText(Html.fromHtml("姓名：<font color=#666666>" + CommonUtil.isNull(bean.getConsignee()) + "</font>"));
            } else {
                holder.tvDate.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTel())) {
                // Visibility is set in both cases because a recycled view may have been hidden for
                // an earlier order that had no phone.
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(Html.fromHtml("电话：<font color=#666666>" + CommonUtil.isNull(bean.getTel()) + "</font>"));
            }else {
                holder.tvName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.extend.extend.dinnerTable)){
                holder.tvStatusDc.setText(Html.fromHtml("<font color=#333333>"+"桌位号：</font><font color=#666666>" +bean.extend.extend.dinnerTable+ "</font>"));
            } else {
                holder.tvStatusDc.setText("");
            }
            // The status text is set plainly here, and tv_desc keeps the text colour from the
            // layout.
            holder.tv_desc.setText(bean.getOrderstatus());
        }

        // The status badge is driven only for dinner orders. It starts hidden above, as "cancel"
        // keeps it; each other listed icon value shows its own image.
        if (extendCode.equals("dinnerorder") && !TextUtils.isEmpty(bean.getIcon())) {
            // An empty icon, or one outside these four values, leaves the badge hidden as set
            // above.
            if (bean.getIcon().equals("waitconfirm")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setBackgroundResource(R.drawable.noqr);
            } else if (bean.getIcon().equals("process")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setBackgroundResource(R.drawable.sh_bg);
            } else if (bean.getIcon().equals("confirm")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setBackgroundResource(R.drawable.yz_bg);
            } else if (bean.getIcon().equals("cancel")) {
                holder.tvStatus.setVisibility(View.GONE);
            }

        }

        // A new listener on each bind captures this row's bean, so a recycled view opens the order
        // it now shows. orderId is sent as a string built from getOrderId, together with
        // extendCode.
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodOrderDetailActivity.class);
                intent.putExtra("orderId", ""+ bean.getOrderId());
                intent.putExtra("extendCode",extendCode);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        return convertView;
    }

    /**
     * The annotated fields are filled by the generated ViewBinder when ButterKnife.bind runs in
     * the constructor.
     */
    class ViewHolder {
        View view;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_telephone)
        TextView tvTelephone;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.rl_all)
        RelativeLayout rlAll;
        @Bind(R.id.tv_desc)
        TextView tv_desc;
        @Bind(R.id.tv_statusDC)
        TextView tvStatusDc;
        @Bind(R.id.tv_table)
        TextView tvTable;
        @Bind(R.id.ll_dc)
        LinearLayout llDc;

        ViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }
}
