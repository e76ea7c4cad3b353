/*
 * Feeds an expandable list a two-level category tree: each InputTypeParent in list is a group, and
 * its getChild list supplies the rows under it. Counts, items and views all index into the same
 * list. Group and child rows use the platform's simple built-in layouts, with getCatName written
 * into text1. Every child row is selectable, so a tap on a sub-category reaches the list's
 * child-click handling.
 */
package com.galretix.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galretix.business.model.InputTypeParent;

import java.util.List;

/**
 * Shop categories for InputTypeActivity: a row per category, its sub-categories below it when
 * opened; sub-category rows can be tapped.
 */
public class InputTypeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<InputTypeParent> list;

    public InputTypeAdapter(Context context, List<InputTypeParent> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<InputTypeParent> child = list.get(groupPosition).getChild();
        // A null child list counts as zero children, so that group opens to nothing.
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and shift whenever list changes, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the built-in layout supplies the row's look.
            convertView = View.inflate(context, android.R.layout.simple_expandable_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(groupPosition).getCatName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(list.get(groupPosition).getChild().get(childPosition).getCatName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
