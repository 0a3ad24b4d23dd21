package com.huawei.netopen.homenetwork.swapback;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: a swipe that starts at the left edge and travels right over a third of
 * the screen width closes the screen, as the back key does. A screen turns it off with
 * setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends FragmentActivity {
    private static final float EDGE_SIZE_DP = 20f;

    private boolean swipeBackEnable = true;

    private boolean trackingSwipe;

    private float downX;

    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable) {
            trackingSwipe = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            trackSwipe(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackingSwipe = downX <= EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (trackingSwipe) {
                    trackingSwipe = false;
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    int width = getWindow().getDecorView().getWidth();
                    if (dx > dy && dx > width / 3f) {
                        onBackPressed();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                trackingSwipe = false;
                break;
            default:
                break;
        }
    }
}
