/*
 * Adds pull-to-refresh and load-more gestures to a list by reading raw touch events before
 * ListView's own handling. While pull is enabled and no refresh runs, moves at the top of the list
 * resize a loading header by half the finger distance. A release at or past the full header height
 * pins it there and calls onRefresh; anything less collapses it. The refreshing flag then blocks
 * new pulls until the owner calls onRefreshComplete.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh: dragging down while the first row is at the top shows a loading
 * header and, once dragged far enough and released, asks the listener to refresh. The owner calls
 * onRefreshComplete when the new data is in. Dragging up at the last row asks for more.
 */
public class RefreshListView extends ListView {
    /**
     * Pull distance in dp that triggers a refresh, turned into pixels once in the constructor.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    private final XListViewHeader header;

    private final int headerHeight;

    private OnRefreshListener refreshListener;

    private boolean pullDownEnabled = true;

    private boolean refreshing;

    /**
     * -1 means no gesture is being tracked; it is reset on release or cancel.
     */
    private float lastY = -1;

    private float downY;

    /**
     * Told when the user pulls for new data or for more data.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        header = new XListViewHeader(context);
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // The header is not selectable, carries no data and sits at position 0, so
        // getFirstVisiblePosition() == 0 means the header row is in view.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnablePullDownRefresh(boolean enable) {
        pullDownEnabled = enable;
        // While a refresh runs the header stays open until onRefreshComplete hides it.
        if (!enable && !refreshing) {
            header.setVisiableHeight(0);
        }
    }

    /**
     * Ends the refresh and hides the loading header.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisiableHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, tracking starts from this move, so its delta is 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullDownEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (header.getHeight() > 0 || deltaY > 0)) {
                    header.setVisiableHeight(header.getHeight() + (int) (deltaY / 2));
                    // Selecting row 0 and returning true keeps the list pinned to the top instead
                    // of scrolling while the header is pulled.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullDownEnabled && !refreshing && header.getHeight() > 0) {
                    // Only a real release commits the refresh; a cancel falls to the else branch
                    // and collapses the header.
                    if (header.getHeight() >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        header.setVisiableHeight(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        header.setVisiableHeight(0);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getRawY() < downY
                    && getCount() > 0 && getLastVisiblePosition() == getCount() - 1 && refreshListener != null) {
                    refreshListener.onLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
