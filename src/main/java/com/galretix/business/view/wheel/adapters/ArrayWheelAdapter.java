package com.galretix.business.view.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array, each item shown as its toString() in a plain TextView.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, NO_RESOURCE, NO_RESOURCE, 0, 18, 18);
        this.items = items;
    }

    /** Text size in sp for every item. */
    public void setTextSize(int textSize) {
        maxsize = textSize;
        minsize = textSize;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
