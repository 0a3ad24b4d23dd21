/*
 * A ListView whose touch input can be switched off. While the flag is false, dispatchTouchEvent
 * reports every event as handled without passing it on, so the list neither scrolls nor delivers
 * taps to its rows.
 */
package com.huawei.netopen.homenetwork.region;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewTouchEnable extends ListView {
    /**
     * Starts false, so touch stays disabled until setCanTouch(true) is called.
     */
    private boolean isCanTouch;

    public ListViewTouchEnable(Context context) {
        super(context);
    }

    public ListViewTouchEnable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewTouchEnable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isCanTouch() {
        return isCanTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touch is disabled this returns true (the negation of false), which consumes the
        // event instead of letting it reach the list or its children.
        return isCanTouch ? super.dispatchTouchEvent(ev) : !isCanTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.isCanTouch = canTouch;
    }
}
