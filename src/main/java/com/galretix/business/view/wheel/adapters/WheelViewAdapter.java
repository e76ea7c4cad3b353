package com.galretix.business.view.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a WheelView shows: a count of items and a view for each one.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
