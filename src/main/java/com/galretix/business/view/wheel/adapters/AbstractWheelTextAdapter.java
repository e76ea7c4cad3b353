/*
 * Turns a wheel index into a text view. getItem reuses the view the wheel hands back, or else
 * builds a centered, padded TextView or inflates itemResourceId. It then finds the TextView by
 * itemTextResourceId and fills it from the subclass's getItemText. The index equal to currentItem
 * gets size maxsize and every other index gets minsize.
 */
package com.galretix.business.view.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.business.util.DisplayUtil;

/**
 * Wheel adapter whose items show getItemText(index) in a TextView: the item layout's view with
 * the item text id, or the layout's root (a plain TextView when there is no layout). The item at
 * currentItem gets maxsize, the others minsize (sp).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Zero in either resource field means no layout, or no separate text view inside the layout.
     */
    protected static final int NO_RESOURCE = 0;

    private Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private int currentItem;
    int maxsize;
    int minsize;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A handed-back view is used as it is, so it must already have the shape this adapter
        // builds.
        if (convertView == null) {
            if (itemResourceId == NO_RESOURCE) {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                int padding = DisplayUtil.dip2px(context, 8);
                view.setPadding(0, padding, 0, padding);
                view.setTextColor(0xFF585858);
                convertView = view;
            } else {
                convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            }
        }
        // The text view is looked up on every call, so a later setItemTextResource applies to the
        // next item asked for.
        TextView textView = (TextView) (itemTextResourceId == NO_RESOURCE ? convertView
                : convertView.findViewById(itemTextResourceId));
        textView.setText(getItemText(index));
        // TextView.setTextSize takes sp. currentItem is private and only the constructor sets it,
        // so the large size stays on that index.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return convertView;
    }
}
