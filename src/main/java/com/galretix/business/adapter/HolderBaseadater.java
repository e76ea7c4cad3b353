package com.galretix.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base list adapter keeping the row layout (res) for subclasses, whose row holders fill a row with
 * setData(position).
 */
public abstract class HolderBaseadater extends BaseAdapter {
    /** Row layout resource. */
    protected int res;

    public HolderBaseadater(Context context, int res) {
        this.res = res;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract static class ViewHolder {
        public ViewHolder(View view) {
        }

        public abstract void setData(int position);
    }
}
