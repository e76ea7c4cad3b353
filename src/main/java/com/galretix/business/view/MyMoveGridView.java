package com.galretix.business.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galretix.business.view.dynamicgrid.DynamicGridView;

/**
 * Drag-reorderable grid that takes the full height of its rows, for use inside a scrolling parent.
 */
public class MyMoveGridView extends DynamicGridView {

    public MyMoveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
