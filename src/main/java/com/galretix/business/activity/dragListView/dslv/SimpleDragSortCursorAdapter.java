package com.galretix.business.activity.dragListView.dslv;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Cursor adapter for DragSortListView rows: binds the columns in from to the views in to, as the
 * framework's SimpleCursorAdapter does. The list's DropListener reorders the data.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

	public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
