/*
 * Shows a store's business-hour entries, each row with its weekdays, a start-end time, an on/off
 * switch and an all-day switch, and passes user edits to the owning ShopTimeActivity. Taps flip
 * the row's images at once and report the row position and new value through checkOne, checkAllDay
 * or deleteOne. The constructor casts the given Activity, so the adapter can only be built from a
 * ShopTimeActivity. A type flag fixed at construction decides whether each row's rl_shoptime
 * section is shown.
 */
package com.galretix.business.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.ShopTimeActivity;
import com.galretix.business.model.BusinessWeekList;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.DialogTips;

import java.util.ArrayList;
import java.util.List;

public class ShopTimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ShopTimeActivity shopTimeActivity;
    private List<BusinessWeekList> businessWeekLists=new ArrayList<BusinessWeekList>();
    /**
     * Display mode: 1 hides rl_shoptime in every row, and any other value shows it.
     */
    private int type;

    public ShopTimeAdapter(Activity context, List<BusinessWeekList> lists,int type) {
        inflater = LayoutInflater.from(context);
        // Throws ClassCastException if the activity passed in is not a ShopTimeActivity.
        this.shopTimeActivity=(ShopTimeActivity)context;
        businessWeekLists=lists;
        this.type=type;
    }

    public int getCount() {
        return businessWeekLists.size();
    }

    public Object getItem(int i) {
        return businessWeekLists.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Because rows are recycled, each call resets visibility, switch images and paint flags. It
     * also attaches fresh click listeners that capture this row's position and item, replacing
     * those left from the row's previous use.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_shoptime, null);
            holder.tv_week=(TextView)convertView.findViewById(R.id.tv_week);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            holder.cb_shoptime=(ImageView)convertView.findViewById(R.id.cb_shoptime);
            holder.img_input_business_hours=(ImageView)convertView.findViewById(R.id.img_input_business_hours);
            holder.ll_shoptime_item=(LinearLayout)convertView.findViewById(R.id.ll_shoptime_item);
            holder.rl_shoptime=(RelativeLayout)convertView.findViewById(R.id.rl_shoptime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(type==1){
            holder.rl_shoptime.setVisibility(View.GONE);
        }else{
            holder.rl_shoptime.setVisibility(View.VISIBLE);
        }
        final BusinessWeekList businessWeekList=businessWeekLists.get(position);
        // The time reads as start-end, e.g. start 09:00 and end 18:00 give "09:00-18:00".
        holder.tv_time.setText(businessWeekList.getBusinessStartTime()+"-"+businessWeekList.getBusinessEndTime());
        if(businessWeekList.isCheck()){
            holder.cb_shoptime.setImageResource(R.drawable.ic_switch_comment_on);
        }else{
            holder.cb_shoptime.setImageResource(R.drawable.ic_switch_comment_off);
        }
        // Weekdays take two CommonUtil steps: getWeeklyDay turns the item's weeks into a string,
        // and getWeek turns that string into the text shown.
        String weekly=CommonUtil.getWeeklyDay(businessWeekList.getWeeks());
        holder.tv_week.setText(CommonUtil.getWeek(weekly));

        // The title shows the one-based index, so position 0 reads "第1个". Tapping it opens the
        // delete confirmation below.
        holder.tv_title.setText("第"+(position+1)+"个");

        if(businessWeekList.isallday()){
            holder.img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_on);
            // All-day entries have their time range struck through. setFlags replaces the whole
            // flag set, so anti-aliasing has to be passed along with the strike-through.
            holder.tv_time.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        }else{
            holder.img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_off);
            // Resetting to 0 clears the strike-through that a recycled row may carry from an
            // all-day entry. It clears anti-aliasing as well.
            holder.tv_time.getPaint().setFlags(0);
        }

        final ViewHolder finalHolder = holder;
        holder.cb_shoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the item's current isCheck. This listener
                // changes only the image; it does not change the item, and passes the position and
                // new state to checkOne.
                boolean isCheck;
                if(businessWeekList.isCheck()){
                    isCheck=false;
                    finalHolder.cb_shoptime.setImageResource(R.drawable.ic_switch_comment_off);
                }else{
                    isCheck=true;
                    finalHolder.cb_shoptime.setImageResource(R.drawable.ic_switch_comment_on);
                }
                shopTimeActivity.checkOne(position,isCheck);
            }
        });

        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the confirm button, while cancel just closes the dialog.
                // Both buttons dismiss the DialogTips dialog before doing anything else.
                DialogTips.showDialog(shopTimeActivity, "提示", "确定要删除这个营业时间吗？", "取消", "删除", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        shopTimeActivity.deleteOne(position);
                    }
                });
            }
        });

        holder.img_input_business_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the on/off switch: it inverts the item's isallday and updates the image
                // and strike-through at once. It then hands the position and the new value to
                // checkAllDay without changing the item here.
                boolean ischeck;
                if(businessWeekList.isallday()){
                    ischeck=false;
                    finalHolder.img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_off);
                    finalHolder.tv_time.getPaint().setFlags(0);
                }else{
                    ischeck=true;
                    finalHolder.img_input_business_hours.setImageResource(R.drawable.ic_switch_comment_on);
                    finalHolder.tv_time.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                }
                shopTimeActivity.checkAllDay(position,ischeck);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView tv_week,tv_title;
        private TextView tv_time;
        private ImageView cb_shoptime,img_input_business_hours;
        private LinearLayout ll_shoptime_item;
        private RelativeLayout rl_shoptime;
    }
}
