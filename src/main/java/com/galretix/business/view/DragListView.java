/*
 * A swipe-menu list whose rows can be reordered by dragging a floating snapshot of the row. A down
 * event on a row's category-name area copies the row into a translucent ImageView window added
 * through the WindowManager. Move events reposition that window, track the row under the finger
 * and scroll near the edges. The up event removes the image and moves the item within the
 * CategoryAdapter. The drag fields are shared across these calls and matter only while
 * draggerImageView is non-null.
 */
package com.galretix.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galretix.business.R;
import com.galretix.business.adapter.CategoryAdapter;

public class DragListView extends SwipeMenuListView {

	private WindowManager manager;
	private WindowManager.LayoutParams windowParams;
	private int dragPoint; // 在当前数据项中的位置
	private int dragOffset; // 当前视图与屏幕的距离
	private ImageView draggerImageView; // 被拖动的图像(实际上是个ImageView)
	private int dragSrcPosition; // 开始拖动的数据项位置
	private int dragDestPosition; // 拖动到目标项位置
	private int upScrollBounce; // 拖动到上边界，开始向上滚动的边界值
	private int downScrollBounce; // 拖动到下边界，开始向下滚动的边界值

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down is examined here, before children handle it, so a drag can start; returning false
		// keeps normal list and swipe handling running.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragDestPosition = dragSrcPosition = pointToPosition(x, y);

			// 获取该数据项视图
			ViewGroup itemView = (ViewGroup) getChildAt(dragSrcPosition - getFirstVisiblePosition());
			// 未点到任何数据项
			if (itemView == null) {
				return false;
			}
			// 下面获取触摸位置在数据项中的位置
			dragPoint = y - itemView.getTop();
			// Gap between screen and list coordinates, used to place the floating window in screen
			// space.
			dragOffset = ((int) ev.getRawY()) - y;
			// 获取"拖动"视图
			View dragger = itemView.findViewById(R.id.tv_listitem_category_name);
			// 判断是否在响应区域中点击
			if (dragger != null && x < dragger.getRight() + 10) {
				// 可以拖动
				upScrollBounce = getHeight() / 3;
				// The auto-scroll bands are the top and bottom thirds; for example, a 900 px list
				// scrolls when the finger is above 300 or below 600.
				downScrollBounce = getHeight() * 2 / 3;

				// The bitmap is copied because disabling the drawing cache right after discards
				// the cached one.
				itemView.setDrawingCacheEnabled(true);
				// 创建dragger的图像副本
				Bitmap cache = itemView.getDrawingCache(true);
				Bitmap bmp = cache != null ? Bitmap.createBitmap(cache) : null;
				itemView.setDrawingCacheEnabled(false);
				// 创建"拖动"视图
				startDrag(bmp, y);

			}

			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			stopDrag();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once a floating image exists and a destination is known, every event is consumed here
		// instead of reaching the list.
		if (draggerImageView != null && dragDestPosition != AdapterView.INVALID_POSITION) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				doDrag(y);
				break;
			case MotionEvent.ACTION_UP:
				stopDrag();
				onDrop(y);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 松开时把被拖动的数据项放到目标位置
	 * 
	 * @param y
	 */
	private void onDrop(int y) {
		// 通过坐标点获取数据项位置
		int tempPosition = this.pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION) {
			dragDestPosition = tempPosition;
		}
		// 超出边界时使用首尾项
		if (getChildCount() > 1 && y < getChildAt(1).getTop()) {
			// 超过上边界
			dragDestPosition = 1;
		} else if (y > getChildAt(getChildCount() - 1).getTop()) {
			// 超过下边界
			dragDestPosition = getAdapter().getCount() - 1;
		}

		// 数据交换
		if (dragDestPosition > 0 && dragDestPosition < getAdapter().getCount()) {
			// Requires a CategoryAdapter, and position 0 is never a drop target. The item is read
			// first, removed by the id the adapter reports for the source position, then inserted
			// at the destination.
			CategoryAdapter adapter = (CategoryAdapter) getAdapter();
			Object dragCategory = adapter.getItem(dragSrcPosition);
			adapter.remove((int)adapter.getItemId(dragSrcPosition));
			adapter.insert(dragCategory, dragDestPosition);
		}
	}

	// 拖动结束
	private void stopDrag() {
		if (draggerImageView != null) {
			manager.removeView(draggerImageView);
			draggerImageView = null;
		}
	}

	// 拖动执行
	private void doDrag(int y) {
		if (draggerImageView != null) {
			// Keeps the grab point under the finger; for example, touch y 250 with dragPoint 40
			// and dragOffset 200 puts the window at 410.
			windowParams.y = y - dragPoint + dragOffset;
			manager.updateViewLayout(draggerImageView, windowParams);
		}
		// 通过坐标点获取数据项位置
		int tempPosition = this.pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION) {
			dragDestPosition = tempPosition;
		}
		// 定义滚动距离
		int scrollHeight = 0;

		// In the upper band, the destination row is set 10 px lower on each move event, revealing
		// rows above it. In the lower band, it is set 10 px higher.
		if (y < upScrollBounce) {
			// 拖动到上边界
			scrollHeight = 10;
		} else if (y > downScrollBounce) {
			// 拖动到下边界
			scrollHeight = -10;
		}

		if (scrollHeight != 0) {
			// 根据位置设置顶部和距离
			int dragDestItemY = getChildAt(dragDestPosition - this.getFirstVisiblePosition()).getTop();
			int dy = dragDestItemY + scrollHeight;
			setSelectionFromTop(dragDestPosition, dy);
		}
	}

	// 创建"拖动"视图
	private void startDrag(Bitmap bmp, int y) {
		// 创建并得到窗口管理器
		manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// 设置"拖动"视图的布局属性
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so events keep reaching the list underneath while the
		// image follows.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.alpha = 0.8f;
		windowParams.windowAnimations = 0;
		// 将"拖动"视图添加到窗口管理器
		stopDrag();
		draggerImageView = null;
		draggerImageView = new ImageView(getContext());
		draggerImageView.setImageBitmap(bmp);
		manager.addView(draggerImageView, windowParams);
	}
}
