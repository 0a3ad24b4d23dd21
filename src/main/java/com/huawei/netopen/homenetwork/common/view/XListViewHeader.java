package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * List header with a loading indicator. Its visible height is set by the list's owner; 0 hides it.
 */
public class XListViewHeader extends LinearLayout {
    private final FrameLayout container;

    public XListViewHeader(Context context) {
        this(context, null);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        container = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Height in pixels of the visible part of the header; a negative height counts as 0.
     */
    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }
}
