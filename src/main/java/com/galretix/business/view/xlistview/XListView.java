/*
 * Adds a header at the top whose height follows a downward pull, and a footer text at the bottom.
 * onTouchEvent grows or shrinks the header while the list is at its top. On release it either
 * holds the header at headerHeight and calls onRefresh, or collapses it; stopRefresh collapses it
 * again. The list's own scroll-state callback starts load-more when an upward gesture leaves the
 * last row in view, and stopLoadMore clears it. The refreshing and loading flags keep a request
 * from starting twice and block load-more during a refresh.
 */
package com.galretix.business.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galretix.business.util.DisplayUtil;

/**
 * ListView with one header row (pull down to refresh) and a footer (pull up or scroll to the end
 * to load more). Item positions therefore start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement per pixel of header: a 90 px pull opens the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private LinearLayout header;
    private View headerContent;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * 60dp. A release refreshes only when the header was pulled past this height.
     */
    private int headerHeight;
    private TextView footerText;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    /**
     * Set by any upward move in the current gesture and read when scrolling goes idle.
     */
    private boolean movedUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = DisplayUtil.dip2px(context, 60);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        content.addView(headerProgress, new LinearLayout.LayoutParams(headerHeight / 2, headerHeight / 2));
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        content.addView(headerText);
        headerContent = content;
        header = new LinearLayout(context);
        // Bottom gravity pins the full-height content to the header's bottom edge, so a partly
        // open header shows the content's lower part.
        header.setGravity(Gravity.BOTTOM);
        header.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        // ListView measures a header row of height 0 as unbounded, so the row wraps and the pulled part inside it is sized.
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerRow, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setMinHeight(DisplayUtil.dip2px(context, 48));
        footerText.setText("查看更多");
        footerText.setVisibility(View.GONE);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list's own scroll-state callbacks drive load-more.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE hides the prompt but keeps its size. With the flag off no new pull starts, and
        // an open header collapses on release.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footerText.setText("查看更多");
        // Only the text is hidden; the footer row stays in the list and in getCount.
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    /** Ends both a refresh and a load-more. */
    public void doComplete() {
        stopRefresh();
        stopLoadMore();
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
        // Clamped, so pushing up on an open header stops at closed.
        params.height = Math.max(height, 0);
        header.setLayoutParams(params);
    }

    private void startLoadMore() {
        loading = true;
        footerText.setText("正在加载...");
        // A listener must be set before load-more or refresh can start.
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                movedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY < 0) {
                    movedUp = true;
                }
                // Header height before this move; the prompt text below is chosen from it.
                int visible = header.getLayoutParams().height;
                // Pull handling needs the header row at the top and either an open header or a
                // downward move. While refreshing, the list scrolls normally.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    if (visible == 0) {
                        // A pull is no tap or scroll of the row under the finger.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Returning true keeps the list itself from scrolling while the header
                    // changes.
                    setHeaderHeight(visible + (int) (deltaY / PULL_RATIO));
                    headerText.setText(visible > headerHeight ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release with the header open: past headerHeight it refreshes, otherwise it
                // closes.
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (pullRefreshEnable && header.getLayoutParams().height > headerHeight) {
                        // Stays open at full height until stopRefresh.
                        refreshing = true;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText("正在加载...");
                        setHeaderHeight(headerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A gesture that moved up and left the footer in view asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && movedUp && pullLoadEnable && !loading && !refreshing
                && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer rows, so the last position is the footer
            // row.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
