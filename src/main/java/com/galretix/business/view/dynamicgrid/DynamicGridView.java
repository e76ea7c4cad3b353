package com.galretix.business.view.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose cells can be dragged in edit mode. startEditMode(position) picks up that cell;
 * moving it over another cell moves it there one neighbour swap at a time through the adapter
 * (a DynamicGridAdapterInterface), and each swap is reported to the OnDragListener.
 */
public class DynamicGridView extends GridView {

    private OnDragListener dragListener;
    private boolean editMode;
    private int mobilePosition = INVALID_POSITION;
    private BitmapDrawable hoverCell;
    private Rect hoverBounds;
    private float downX, downY;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void startEditMode(int position) {
        editMode = true;
        if (position != INVALID_POSITION) {
            startDrag(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
        endDrag();
    }

    public boolean isEditMode() {
        return editMode;
    }

    private void startDrag(int position) {
        if (!((DynamicGridAdapterInterface) getAdapter()).canReorder(position)) {
            return;
        }
        View cell = getChildAt(position - getFirstVisiblePosition());
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverBounds = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
        hoverCell.setBounds(hoverBounds);
        mobilePosition = position;
        cell.setVisibility(INVISIBLE);
        getParent().requestDisallowInterceptTouchEvent(true);
        dragListener.onDragStarted(position);
        invalidate();
    }

    private void endDrag() {
        hoverCell = null;
        mobilePosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (hoverCell != null) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect bounds = new Rect(hoverBounds);
                    bounds.offset(x - (int) downX, y - (int) downY);
                    hoverCell.setBounds(bounds);
                    moveTo(pointToPosition(x, y));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hoverCell != null) {
                    endDrag();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Steps the dragged item toward target one neighbour at a time, so each step is a swap of
     * neighbours and the whole drag is a move. A cell that cannot be reordered stops it.
     */
    private void moveTo(int target) {
        DynamicGridAdapterInterface adapter = (DynamicGridAdapterInterface) getAdapter();
        while (target != INVALID_POSITION && mobilePosition != target) {
            int next = mobilePosition + (target > mobilePosition ? 1 : -1);
            if (!adapter.canReorder(next)) {
                break;
            }
            adapter.reorderItems(mobilePosition, next);
            dragListener.onDragPositionsChanged(mobilePosition, next);
            mobilePosition = next;
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // After a reorder the dragged item sits in another cell; that cell stays hidden under the
        // hover image.
        if (mobilePosition != INVALID_POSITION) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mobilePosition ? INVISIBLE : VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            hoverCell.draw(canvas);
        }
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }
}
