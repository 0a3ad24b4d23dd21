/*
 * Adds pull-to-refresh to a ScrollView by watching touches in dispatchTouchEvent without consuming
 * them. Its one direct child is a vertical container whose first child is a hidden progress header
 * and whose later child is the content from setContentView. A press that starts with the view
 * scrolled to the top and is released more than the trigger distance lower shows the header and
 * calls the listener. The refreshing flag then blocks further triggers until onRefreshComplete
 * clears it and hides the header.
 */
package com.huawei.netopen.homenetwork.homenetwork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * Scroll view with pull-to-refresh: pulling down from the top by more than the trigger distance
 * shows a progress header and calls the listener once; onRefreshComplete hides the header again.
 * The scrolled content is given with setContentView.
 */
public class RefreshScrollView extends ScrollView {
    /**
     * In density-independent pixels, converted on each release; for example 60 × density 3.0 gives
     * 180 px.
     */
    private static final float TRIGGER_DISTANCE_DP = 60f;

    private final LinearLayout container;

    private final ProgressBar headerView;

    private OnRefreshListener refreshListener;

    /**
     * Set when a pull fires the listener and cleared only by onRefreshComplete, so the listener
     * runs once per refresh.
     */
    private boolean refreshing;

    /**
     * True only between a press that began at scroll position 0 and its release or cancel.
     */
    private boolean pulling;

    private float downY;

    public RefreshScrollView(Context context) {
        this(context, null);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        headerView = new ProgressBar(context);
        headerView.setVisibility(View.GONE);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(headerView, headerParams);
        // ScrollView takes a single direct child, so the header and the content share this
        // container.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called when the user pulls the view down to refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Replaces the scrolled content below the header.
     */
    public void setContentView(View view) {
        // Index 0 is the header, and everything after it is removed so that only the newest
        // content remains.
        if (container.getChildCount() > 1) {
            container.removeViews(1, container.getChildCount() - 1);
        }
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = getScrollY() == 0;
                break;
            case MotionEvent.ACTION_UP:
                float trigger = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // The scroll must still be at the top on release, and the drop is measured from
                // the press point in view coordinates.
                if (pulling && !refreshing && getScrollY() == 0 && ev.getY() - downY > trigger) {
                    refreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
        // Every event still reaches ScrollView, so normal scrolling works alongside the pull
        // check.
        return super.dispatchTouchEvent(ev);
    }
}
