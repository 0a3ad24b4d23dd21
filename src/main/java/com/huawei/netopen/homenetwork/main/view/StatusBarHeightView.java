/*
 * A LinearLayout that reserves the system status bar height, either as its own fixed height (mode
 * 0) or as its top padding (mode 1). The height and the mode are read once at construction;
 * `onMeasure` then applies mode 0 on every layout pass.
 */
package com.huawei.netopen.homenetwork.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import core.base.app.R;

/**
 * 设置占位高度
 */
public class StatusBarHeightView extends LinearLayout {
    /**
     * Pixel height of the system status bar, or 0 before KitKat or when the framework resource is
     * not found.
     */
    private int statusBarHeight;

    // 0：以状态栏高度作为自身高度；1：以状态栏高度作为顶部padding
    private int mode;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(@Nullable AttributeSet attrs) {
        // getIdentifier returns 0 when no such resource exists, which the check below treats as no
        // status bar height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // When the attribute is unset, or attrs is null, mode stays 0.
            mode = typedArray.getInt(R.styleable.StatusBarHeightView_statusBarPaddingMode, 0);
            typedArray.recycle();
        }
        // Only the top padding is replaced; the left, right and bottom padding from XML are kept.
        if (mode == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In mode 0 the height spec is ignored and the height is fixed to statusBarHeight; any
        // other mode value measures like a plain LinearLayout.
        if (mode == 0) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
