/*
 * Lets the user reorder list rows by long-pressing a row and dragging it. A press on a row posts
 * longPress. If the finger stays within the touch slop until the long-press timeout, startDrag
 * hides the row, copies it into a translucent bitmap that dispatchDraw paints on top, and cancels
 * the ordinary press. Later moves shift that bitmap under the finger. Release maps the finger's y
 * to a row through positionAt and reports the move; a cancel only restores the row. A non-null
 * dragRow marks a drag in progress, and both ends of a drag clear it together with floatRow and
 * dragPosition.
 */
package com.galretix.business.activity.dragListView.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows are dragged after a long press: an image of the row follows the finger, and
 * on release the DropListener gets drop(from, to), meaning the row at from moves to to.
 */
public class DragSortListView extends ListView {

	private DropListener dropListener;
	private int touchSlop;
	private float downX, downY;
	/**
	 * Stays INVALID_POSITION when the press lands outside every row, and then no long press is
	 * scheduled.
	 */
	private int downPosition = INVALID_POSITION;
	private int dragPosition = INVALID_POSITION;
	private View dragRow;
	private BitmapDrawable floatRow;
	/**
	 * Keeps the image at the same place under the finger as where it was pressed. For example, a
	 * press at y=130 on a row whose top is 100 gives 30, so a move to y=200 puts the image top at
	 * 170.
	 */
	private int floatOffset;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downPosition = pointToPosition((int) downX, (int) downY);
				if (downPosition != INVALID_POSITION) {
					postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragRow != null) {
					int top = (int) ev.getY() - floatOffset;
					floatRow.setBounds(0, top, getWidth(), top + dragRow.getHeight());
					invalidate();
					// Consumed moves are not passed to super, so the list does not scroll or press
					// rows during a drag.
					return true;
				}
				// Moving past the slop on either axis before the timeout makes the gesture a
				// scroll or tap, so the pending drag is dropped.
				if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
					removeCallbacks(longPress);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPress);
				if (dragRow != null) {
					int to = positionAt((int) ev.getY());
					int from = dragPosition;
					dragRow.setVisibility(VISIBLE);
					dragRow = null;
					floatRow = null;
					dragPosition = INVALID_POSITION;
					invalidate();
					// Only a real release reports a drop.
					if (ev.getAction() == MotionEvent.ACTION_UP) {
						dropListener.drop(from, to);
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// ListView holds views only for visible rows, so the child index is the adapter position
		// minus the first visible position.
		dragRow = getChildAt(downPosition - getFirstVisiblePosition());
		dragPosition = downPosition;
		Bitmap bitmap = Bitmap.createBitmap(dragRow.getWidth(), dragRow.getHeight(), Bitmap.Config.ARGB_8888);
		dragRow.draw(new Canvas(bitmap));
		floatRow = new BitmapDrawable(getResources(), bitmap);
		floatRow.setAlpha(200);
		floatOffset = (int) downY - dragRow.getTop();
		floatRow.setBounds(0, dragRow.getTop(), getWidth(), dragRow.getBottom());
		dragRow.setVisibility(INVISIBLE);
		// The press now belongs to the drag: the list and its rows see it cancelled.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		// Keeps enclosing views from taking the gesture over while the row is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
	}

	/** The row under y; above the rows gives the first visible row, below them the last. */
	private int positionAt(int y) {
		// With child bottoms at 100, 200 and 300 and first visible position 5, y=150 gives 6 and
		// y=350 gives 7.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatRow != null) {
			floatRow.draw(canvas);
		}
	}

	public interface DropListener {
		void drop(int from, int to);
	}
}
