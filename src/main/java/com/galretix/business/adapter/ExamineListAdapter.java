/*
 * Shows a list of ExamineListParam rows, each with a selection icon, shop name, category, owner
 * name and full address, and reports taps on the icon through the onExamineChoose callback.
 * getView reuses recycled row views by keeping a ViewHolder in the view's tag, and setData fills
 * that holder from mList at the row's position. The adapter only reads the list and never changes
 * isTag itself, so the icon shows whatever the list holds when the row is drawn.
 */
package com.galretix.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.model.ExamineListParam;
import com.galretix.business.util.CommonUtil;

import java.util.List;

public class ExamineListAdapter extends BaseAdapter {

    BaseActivity context;
    List<ExamineListParam> mList;
    onExamineChoose choose;

    public ExamineListAdapter(BaseActivity context, List<ExamineListParam> mList, onExamineChoose choose) {
        this.context = context;
        this.mList = mList;
        this.choose = choose;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per row view; a recycled view carries its holder in the
        // tag, so the findViewById calls are skipped.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_examine_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        ImageView tag;
        TextView name;
        TextView address;
        TextView kind;
        TextView people;

        public ViewHolder(View itemView) {
            tag = (ImageView) itemView.findViewById(R.id.iv_listitem_goodslist_select);
            name = (TextView) itemView.findViewById(R.id.tv_examine_name);
            address = (TextView) itemView.findViewById(R.id.tv_examine_address);
            kind = (TextView) itemView.findViewById(R.id.tv_examine_kind);
            people = (TextView) itemView.findViewById(R.id.tv_examine_people);

        }

        public void setData(final int position) {

            final ExamineListParam cm = mList.get(position);
            // Both branches set an image, so a recycled row never keeps the selection state of the
            // row it showed before.
            if (cm.isTag) {
                tag.setImageResource(R.drawable.ic_select_press);
            } else {
                tag.setImageResource(R.drawable.ic_select_nor);
            }
            name.setText(cm.shopName);
            kind.setText(cm.shopCat);
            people.setText(cm.shopOwnerName);
            // The text CommonUtil.getAddress builds from province, city and area is joined
            // directly to shopAddress, with no separator added.
            address.setText(CommonUtil.getAddress(cm.province,cm.city,cm.area) + cm.shopAddress);
            // A new listener is set on every bind so it captures this row's position; keeping the
            // old one on a recycled view would report the earlier row.
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose.back(position);
                }
            });

        }
    }

    /**
     * back receives the tapped row's index into mList.
     */
    public interface onExamineChoose {
        void back(int position);
    }
}
