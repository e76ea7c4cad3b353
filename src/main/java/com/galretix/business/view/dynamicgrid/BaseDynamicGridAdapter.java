/*
 * Serves grid items by position from its own list and answers DynamicGridView's reorder and
 * column-count queries; every position may be reordered.
 */
package com.galretix.business.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base adapter for DynamicGridView. It keeps its own copy of the items; getItems() is that list
 * itself, and a reorder swaps two of its entries.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final List<Object> items = new ArrayList<Object>();
    private final int columnCount;

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        // The items are copied, so later changes to the caller's list do not reach the grid;
        // getItems returns this copy.
        this.items.addAll(items);
        this.columnCount = columnCount;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a reorder an item's id changes along with its place.
        return position;
    }

    public void remove(Object item) {
        items.remove(item);
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // This is a swap, not a move: reordering 0 to 2 in [A, B, C] gives [C, B, A].
        Collections.swap(items, originalPosition, newPosition);
        notifyDataSetChanged();
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
}
