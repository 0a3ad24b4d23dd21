/*
 * EditText that scrolls its own text inside a scrolling parent. After each measure it records
 * whether the text overflows; while it does, touches ask the parent not to intercept, so drags
 * scroll the text. When the text reaches its top or bottom edge, onScrollChanged lets the parent
 * intercept again and blocks the gesture, and dispatchTouchEvent turns the rest of that gesture
 * into cancel events until the next ACTION_DOWN.
 */
package com.huawei.netopen.homenetwork.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.EditText;

public class EditTextWithScrollView extends EditText {

    private boolean interceptBlocked;

    private boolean scrollable;

    private int maxScrollY;

    public EditTextWithScrollView(Context context) {
        super(context);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean computeScrollable() {
        int scrollY = getScrollY();
        // Overflow height is the text layout height minus the visible content height; example: a
        // 600-pixel layout in a 200-pixel box with 20 pixels of top and bottom padding gives 600 -
        // 160 = 440.
        maxScrollY = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (maxScrollY == 0) {
            return false;
        } else {
            // True when the text can move from the current position in at least one direction;
            // when the text is shorter than the box the value is negative, and scrollY 0 fails
            // both tests.
            return scrollY > 0 || scrollY < maxScrollY - 1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            interceptBlocked = false;
        }
        if (interceptBlocked) {
            // The action is rewritten in place, so the EditText itself also receives cancel for
            // the rest of the gesture.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollable = computeScrollable();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == maxScrollY || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            interceptBlocked = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superState = super.onTouchEvent(event);
        ViewParent parent = getParent();
        if (scrollable) {
            if (!interceptBlocked) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return superState;
    }
}
