/*
 * Shows a three-level industry tree as an expandable list: each group is a first-level
 * IndustryModel, and each child row holds up to three second-level items. Tapping one of those
 * items opens a grid of its third-level items inside that row. The fields group, child and index
 * record which cell is open; changeView toggles them, and getChildView reads them when it binds
 * rows. The grid's IndustryAdapter reports selections back through the choose callback. That
 * callback updates isChoose flags up the tree, redraws the list, and writes or deletes the
 * matching cache entry through DaoUtil for storeId.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.MyApplication;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.model.IndustryModel;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseIndustryAdapter extends BaseExpandableListAdapter {
    /**
     * Marks the open cell: group is its group position, or -1 when nothing is open, child is the
     * row within that group, and index is the column from 1 to 3.
     */
    int group = -1;
    int child;
    int index;
    List<IndustryModel> mlist;
    Context context;
    DaoUtil util;
    long storeId;


    public ChooseIndustryAdapter(Context context, List<IndustryModel> mlist, DaoUtil util, long storeId) {
        this.context = context;
        this.mlist = mlist;
        this.util = util;
        this.storeId = storeId;
    }

    @Override
    public int getGroupCount() {
        return mlist.size();
    }

    // 每行显示三个二级分类
    @Override
    public int getChildrenCount(int groupPosition) {
        // Rows are the second-level count divided by three, rounded up: 7 items give 7 / 3 = 2
        // plus 1 for the remainder, so 3 rows, while 6 items give exactly 2. A null list or a null
        // group entry gives 0 rows.
        return mlist == null || mlist.get(groupPosition) == null ? 0
                : mlist.get(groupPosition).child.size() % 3 == 0
                ? mlist.get(groupPosition).child.size() / 3 : mlist.get(groupPosition).child.size() / 3 + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_choose, null);
        }
        // The title colour follows isChoose: 0 uses tv_color3, 1 uses btn_color, and any other
        // value uses color_tv_price. The three tags in the child rows use the same mapping.
        IndustryModel model = mlist.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.item_group_title)).setText(model.catName);
        ((TextView) convertView.findViewById(R.id.item_group_title))
                .setTextColor(context.
                        getResources().getColor(model.isChoose == 0 ? R.color.tv_color3 : model.isChoose == 1
                                ? R.color.btn_color : R.color.color_tv_price));
        ImageLoader.getInstance().displayImage(mlist.get(groupPosition).icon, (ImageView)
                convertView.findViewById(R.id.item_group_img), MyApplication.getDisplayImageOptions(R
                .drawable.del_group, true));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_child_choose, null);
        }
        TextView tag1 = (TextView) convertView.findViewById(R.id.icc_tag1);
        TextView tag2 = (TextView) convertView.findViewById(R.id.icc_tag2);
        TextView tag3 = (TextView) convertView.findViewById(R.id.icc_tag3);
        View tag1_img = convertView.findViewById(R.id.icc_tag1_img);
        View tag2_img = convertView.findViewById(R.id.icc_tag2_img);
        View tag3_img = convertView.findViewById(R.id.icc_tag3_img);
        // All arrows and the grid are hidden first because rows are recycled; only the open cell
        // turns them back on.
        tag1_img.setVisibility(View.INVISIBLE);
        tag2_img.setVisibility(View.INVISIBLE);
        tag3_img.setVisibility(View.INVISIBLE);
        MyGridView gv = (MyGridView) convertView.findViewById(R.id.icc_gv);
        gv.setVisibility(View.GONE);
        if (groupPosition == group && childPosition == child) {
            gv.setVisibility(View.VISIBLE);
            if (index == 1) {
                tag1_img.setVisibility(View.VISIBLE);
                // The grid gets the third-level list of the tapped item, plus that item's flat
                // index childPosition * 3 + column - 1. For example, row 2, column 3 gives index
                // 8, so the callback can find the item again.
                gv.setAdapter(new IndustryAdapter(context, mlist.get(groupPosition).child.get(childPosition * 3)
                        .child, choose, group, childPosition * 3));
            } else if (index == 2) {
                tag2_img.setVisibility(View.VISIBLE);
                gv.setAdapter(new IndustryAdapter(context, mlist.get(groupPosition).child.get(childPosition * 3 +
                        1).child, choose, group, childPosition * 3 + 1));
            } else if (index == 3) {
                tag3_img.setVisibility(View.VISIBLE);
                gv.setAdapter(new IndustryAdapter(context, mlist.get(groupPosition).child.get(childPosition * 3 +
                        2).child, choose, group, childPosition * 3 + 2));
            } else {
                gv.setVisibility(View.GONE);
            }
        }
        // The first cell always has an item: because the row count is rounded up, row r exists
        // only when there are at least 3r + 1 items.
        tag1.setText(mlist.get(groupPosition).child.get(childPosition * 3).catName);
        tag1.setTextColor(context.
                getResources().getColor(mlist.get(groupPosition).child.get(childPosition * 3).isChoose == 0 ?
                R.color.tv_color3 : mlist.get(groupPosition).child.get(childPosition * 3).isChoose == 1?
                R.color.btn_color : R.color.color_tv_price));
        // A missing second or third cell gets an empty IndustryModel, so its text is blank.
        IndustryModel model2 = mlist.get(groupPosition).child.size() > childPosition * 3 + 1
                ? mlist.get(groupPosition).child.get(childPosition * 3 + 1)
                : new IndustryModel();
        tag2.setText(TextUtils.isEmpty(model2.catName) ? "" : model2.catName);
        tag2.setTextColor(context.
                getResources().getColor(model2.isChoose == 0 ? R.color.tv_color3 : model2.isChoose == 1
                ? R.color.btn_color : R.color.color_tv_price));
        IndustryModel model3 = mlist.get(groupPosition).child.size() > childPosition * 3 + 2
                ? mlist.get(groupPosition).child.get(childPosition * 3 + 2)
                : new IndustryModel();
        tag3.setText(TextUtils.isEmpty(model3.catName) ? "" : model3.catName);
        tag3.setTextColor(context.
                getResources().getColor(model3.isChoose == 0 ? R.color.tv_color3 : model3.isChoose == 1
                ? R.color.btn_color : R.color.color_tv_price));
        // Each tap checks that its cell holds an item before toggling, so blank trailing cells do
        // nothing.
        tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlist.get(groupPosition).child.size() > childPosition * 3)
                    changeView(groupPosition, childPosition, 1);
            }
        });
        tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlist.get(groupPosition).child.size() > childPosition * 3 + 1)
                    changeView(groupPosition, childPosition, 2);
            }
        });
        tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlist.get(groupPosition).child.size() > childPosition * 3 + 2)
                    changeView(groupPosition, childPosition, 3);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; taps are handled only by the three tag listeners.
        return false;
    }

    /**
     * Called by the grid after a third-level item is toggled: type 0 means it was cleared, and any
     * other value means it was chosen. group and child here are the callback's arguments and
     * shadow the fields.
     */
    IndustryAdapter.chooseKind choose = new IndustryAdapter.chooseKind() {
        @Override
        public void back(int position, int type, int group, int child) {
            if (type == 0) {
                // On clearing, the second-level item stays marked while any of its third-level
                // items is still chosen, and otherwise drops to 0. The group then stays marked
                // only while any of its second-level items is marked.
                if (getIsChoose(mlist.get(group).child.get(child).child)) {
                    // A value of 0 is raised to 1; any other existing value is kept.
                    mlist.get(group).isChoose = mlist.get(group).isChoose == 0 ? 1 : mlist.get(group).isChoose;
                    mlist.get(group).child.get(child).isChoose = mlist.get(group)
                            .child.get(child).isChoose == 0 ? 1 : mlist.get(group).child.get(child).isChoose;
                } else {
                    mlist.get(group).child.get(child).isChoose = 0;
                }
                if (getIsChoose(mlist.get(group).child)) {
                    mlist.get(group).isChoose = mlist.get(group).isChoose == 0 ? 1 : mlist.get(group).isChoose;
                } else mlist.get(group).isChoose = 0;
            } else {
                mlist.get(group).isChoose = mlist.get(group).isChoose == 0 ? 1 : mlist.get(group).isChoose;
                mlist.get(group).child.get(child).isChoose = mlist.get(group).child
                        .get(child).isChoose == 0 ? 1 : mlist.get(group).child.get(child).isChoose;
            }
            notifyDataSetChanged();
            // type != 0 decides whether the toggled third-level item is written to the cache or
            // removed from it.
            save(type != 0, mlist.get(group).child.get(child).child.get(position),
                    mlist.get(group).catId, mlist.get(group).child
                            .get(child).catId, mlist.get(group).catName,
                    mlist.get(group).child.get(child).catName);
        }
    };

    /**
     * Returns true as soon as one model has an isChoose other than 0; an empty list returns false.
     */
    public boolean getIsChoose(List<IndustryModel> models) {
        boolean b = false;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isChoose != 0) {
                b = true;
                break;
            }
        }
        return b;
    }

    public void changeView(int group, int child, int index) {
        // Tapping the open cell again closes it by setting group to -1; tapping any other cell
        // opens that one instead, which closes the previous cell.
        if (group == this.group && child == this.child && index == this.index) {
            this.group = -1;
        } else {
            this.group = group;
            this.child = child;
            this.index = index;
        }
        notifyDataSetChanged();
    }

    // 选中时写入缓存，取消时删除缓存
    void save(boolean b, IndustryModel model, Long firstId, Long secondId, String firstName,
              String secondName) {
        // On clearing, the cache row for this category and store is looked up and deleted by its
        // own id, but only if one exists.
        if (!b) {
            IndustryParam param = util.queryCache(model.catId, storeId);
            if (param != null)
                util.deleteCacheByKey(param.id);
        } else {
            // On choosing, a row holding the item's id and name, both parent ids and names, and
            // the store id is passed to updateCacheInfo, keyed by category id and store.
            IndustryParam param = new IndustryParam(model.catId, model.catName, firstId, secondId, storeId,
                    firstName, secondName);
            util.updateCacheInfo(param, model.catId, storeId);
        }
    }
}
