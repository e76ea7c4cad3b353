/*
 * Draws a vertical picker by measuring, laying out and painting adapter item views itself instead
 * of attaching them. Touch moves scrollingOffset through doScroll, which turns each whole
 * itemHeight passed into a setCurrentItem call. On release, a fling or a settle animation runs
 * through the Scroller, and scrollStep calls doScroll once per frame. A finished fling leads to
 * justify, and a finished settle leads to finishScrolling. rebuildItems keeps views for a window
 * around currentItem, and onMeasure takes itemHeight from the tallest of them.
 */
package com.galretix.business.view.wheel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galretix.business.R;
import com.galretix.business.util.DisplayUtil;
import com.galretix.business.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems items of its adapter with the current item in the
 * middle between two lines. Dragging or flinging scrolls it, it settles on the nearest item, and
 * each new current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Settle animation length in milliseconds, as Scroller.startScroll takes it.
     */
    private static final int SETTLE_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    /**
     * Pixel shift of the items from the rest position of currentItem; positive moves them down,
     * toward smaller indices. Away from the ends doScroll keeps it under one itemHeight in size.
     */
    private int scrollingOffset;

    /** Item views for firstItem, firstItem + 1, ...; never attached, drawn by onDraw. */
    private final List<View> items = new ArrayList<View>();
    private int firstItem;
    private final List<View> recycled = new ArrayList<View>();
    /**
     * Passed to the adapter as parent so inflated layouts get LayoutParams; no item is ever added
     * to it.
     */
    private final LinearLayout itemsParent;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastTouchY;
    private int lastScrollY;
    /**
     * True from ACTION_DOWN until finishScrolling, so each scroll reports started and finished
     * once.
     */
    private boolean scrollingPerformed;
    /**
     * Tells scrollStep which animation is running: false for a fling, true for the settle.
     */
    private boolean justifying;
    private final Paint linePaint = new Paint();

    /**
     * doScroll takes deltas while the scroller reports positions counted from 0, so each frame
     * passes on the change since lastScrollY.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // Frames repeat until the scroller is done; then a fling moves on to settle, and a
            // settle ends the scroll.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(getResources().getColor(R.color.tv_colorc));
        linePaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Layout is requested because the measured height is itemHeight * visibleItems.
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views from the old adapter are dropped, not recycled, and itemHeight 0 makes the next
        // onMeasure take it from the new items.
        items.clear();
        recycled.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // An unchanged index returns early and leaves scrollingOffset and the listeners alone.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Keeps views for the items around the current one, reusing those still in range. */
    private void rebuildItems() {
        // One extra item beyond each half of the window, so an item sliding in is drawn. With
        // visibleItems 5, currentItem 10 and 20 items, half is 3 and indices 7 to 13 are kept.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(itemsCount() - 1, currentItem + half);
        // Views out of range are trimmed from both ends first, with firstItem kept equal to the
        // index of items.get(0).
        while (!items.isEmpty() && firstItem < first) {
            recycled.add(items.remove(0));
            firstItem++;
        }
        while (!items.isEmpty() && firstItem + items.size() - 1 > last) {
            recycled.add(items.remove(items.size() - 1));
        }
        // After a new adapter or a far jump the list restarts at first. With an empty adapter,
        // last is -1 and nothing is added.
        if (items.isEmpty()) {
            firstItem = first;
        }
        while (firstItem > first) {
            firstItem--;
            items.add(0, obtainItem(firstItem));
        }
        int next = firstItem + items.size();
        for (int i = next; i <= last; i++) {
            items.add(obtainItem(i));
        }
    }

    private View obtainItem(int index) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        return viewAdapter.getItem(index, convertView, itemsParent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rebuildItems();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int tallest = 0;
        for (View item : items) {
            // Items are measured without limits, so the width is that of the widest item plus
            // padding.
            item.measure(unspecified, unspecified);
            width = Math.max(width, item.getMeasuredWidth());
            tallest = Math.max(tallest, item.getMeasuredHeight());
        }
        if (itemHeight == 0) {
            itemHeight = tallest;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rebuildItems();
        int width = getWidth();
        int center = getHeight() / 2;
        // Top of items.get(0): the current item's top sits half an item above center, with earlier
        // items stacked above it, then the drag offset is added. With height 250, itemHeight 50,
        // currentItem 10, firstItem 7 and offset 0, top is 125 - 25 - 150 = -50, which puts item
        // 10 at 100 to 150, between the two lines.
        int top = center - itemHeight / 2 + (firstItem - currentItem) * itemHeight + scrollingOffset;
        for (View item : items) {
            // Each view has no parent to lay it out, so it is sized here to the full width and
            // itemHeight.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, top);
            item.draw(canvas);
            canvas.restore();
            top += itemHeight;
        }
        canvas.drawLine(0, center - itemHeight / 2, width, center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, width, center + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may not take the gesture. Any fling or settle is cancelled, so the
                // finger takes over from the current offset.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                lastTouchY = event.getY();
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    // lastTouchY advances only by the whole pixels used, so the fractional rest
                    // carries into the next move.
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    int max = itemsCount() * itemHeight;
                    // The scroller starts at 0, so lastScrollY starts there too. The range is one
                    // full list length either way, and doScroll cuts it short at an end.
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -max, max);
                    postOnAnimation(scrollStep);
                } else {
                    // A release slower than the minimum fling speed, or a cancel, settles at once.
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down is positive). Each whole item passed changes the
     * current item; past either end the wheel only slides, and a fling stops there.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Integer division truncates toward zero, so count is the number of whole items passed.
        // With itemHeight 50, currentItem 10 and offset 120, count is 2, pos is 8 and the offset
        // left is 20.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = itemsCount();
        boolean atEnd = false;
        // Past an end the index is clamped and the rest stays as offset. currentItem 1 with offset
        // 180 gives count 1, pos 0 and offset 130, which is then limited to the view height either
        // way.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
            atEnd = true;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
            atEnd = true;
        }
        // setCurrentItem zeroes scrollingOffset, so the offset is saved first.
        int offset = scrollingOffset;
        setCurrentItem(pos);
        scrollingOffset = offset - count * itemHeight;
        if (atEnd) {
            scrollingOffset = Math.max(-getHeight(), Math.min(getHeight(), scrollingOffset));
            // A fling that hits an end is stopped, so scrollStep moves on to justify; the settle
            // itself keeps running.
            if (!justifying) {
                scroller.forceFinished(true);
            }
        }
        invalidate();
    }

    /** Scrolls to the nearest item so that it sits in the middle. */
    private void justify() {
        justifying = true;
        // By default the current item returns to center. Past half an item toward a neighbour that
        // exists, the wheel goes to that neighbour instead. With itemHeight 50 and offset 30,
        // distance is 20, and doScroll then steps currentItem down by one with offset 0.
        int distance = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < itemsCount() - 1) {
            distance = -itemHeight - scrollingOffset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postOnAnimation(scrollStep);
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        // Only a scroll that reported its start reports its end; justifying is cleared either way.
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
