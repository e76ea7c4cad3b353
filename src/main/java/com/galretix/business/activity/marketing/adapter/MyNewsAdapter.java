/*
 * Shows a list of MyMsgParam messages, one row each with title, content, detail time and a
 * formatted creation date. Rows reuse their ViewHolder via the view tag, and a tap on a row's
 * my_news_view area reports its position to the seeNewsClick callback given at construction.
 */
package com.galretix.business.activity.marketing.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.MyMsgParam;
import com.galretix.business.util.DateUtils;

import java.util.List;

public class MyNewsAdapter extends BaseAdapter {
    Activity context;
    /**
     * Kept by reference; null shows an empty list.
     */
    List<MyMsgParam> mList;
    seeNewsClick click;

    public MyNewsAdapter(Activity context, List<MyMsgParam> mList, seeNewsClick click) {
        super();
        this.context = context;
        this.click = click;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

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
            convertView = View.inflate(context, R.layout.item_my_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    public class ViewHolder {
        View see;
        TextView content, date, time, title;

        View lin;

        public ViewHolder(View v) {
            super();
            see = v.findViewById(R.id.news_see);
            content = (TextView) v.findViewById(R.id.my_news_content);

            date = (TextView) v.findViewById(R.id.my_news_date);
            time = (TextView) v.findViewById(R.id.my_news_time);
            title = (TextView) v.findViewById(R.id.my_news_title);
            lin = v.findViewById(R.id.my_news_view);
        }

        public void setData(final int position) {
            MyMsgParam cm = mList.get(position);
            content.setText(cm.content);
            title.setText(cm.msgTitle);
            time.setText(cm.detailTime);
            // createTime is parsed as a long before DateUtils formats it, so it must be numeric;
            // empty or null shows no date.
            String d = TextUtils.isEmpty(cm.createTime) ? "" : DateUtils.getDate(Long.parseLong(cm
                    .createTime), null);
            date.setText(d);
            // The listener is set again on every bind, so a reused row reports its current
            // position.
            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.back(position);
                }
            });
        }
    }

    /**
     * Callback that receives the tapped row's position.
     */
    public interface seeNewsClick {
        void back(int position);
    }
}
