/*
 * Small notification badge: a TextView styled as a rounded pill showing a count, which hides
 * itself (GONE) whenever hiding is enabled and its text is null or "0". Setting the count,
 * toggling hiding, and any setText call all pass through the overridden setText, which picks the
 * visibility before passing the text on.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import jo.zain.zfiberwifi.R;

/**
 * 小红点通知信息
 */
@SuppressLint("AppCompatCustomView")
public class BadgeView extends TextView {

    // 是否隐藏Null标记
    private boolean hideOnNull = true;

    /**
     * entry point
     * @param context 上下文
     */
    public BadgeView(Context context) {
        this(context, null);
    }

    /**
     * entry point
     * @param context 上下文
     * @param attrs 属性集合
     */
    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);

    }

    /**
     * entry point
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyle 样式
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run after super(), so during the TextView constructor hideOnNull is
        // still false; init() then reapplies it with setHideOnNull(true).
        init();
    }

    // dp转px
    private int dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel; e.g. a density of 2.75 makes
        // 5dp equal to 13.75 + 0.5, which truncates to 14px.
        return (int) (dp * metrics.density + 0.5f);
    }

    // 初始化
    private void init() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            // Defaults to the top-right of a FrameLayout parent, unless FrameLayout params are
            // already set.
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        }

        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(1);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(dpToPx(5), paddingPixels, dpToPx(5), paddingPixels);
        setBackground(8, getResources().getColor(R.color.red_dot));
        setGravity(Gravity.CENTER);
        setHideOnNull(true);
        // A count of 0 sets the text "0", so a new badge starts hidden.
        setBadgeCount(0);
    }

    /**
     * 获取是否隐藏Null标记
     * @return 是否隐藏Null标记
     */
    public boolean isHideOnNull() {
        return hideOnNull;
    }

    /**
     * 设置背景
     * @param dp 圆角半径
     * @param color 颜色
     */
    public void setBackground(int dp, int color) {
        int px = dpToPx(dp);
        float[] outter = new float[8];
        // RoundRectShape takes eight radii, an x and a y for each corner; filling all of them with
        // px gives equal rounding, and the null inset makes the shape solid.
        Arrays.fill(outter, px);
        RoundRectShape r = new RoundRectShape(outter, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(r);
        bgDrawable.getPaint().setColor(color);
        setBackground(bgDrawable);
    }

    /**
     * 设置徽标数量
     * @param count 徽标数量
     */
    public void setBadgeCount(int count) {
        // Counts above 99 show as "99+"; 0 hides the badge while hiding is on, and negative counts
        // are shown as they are.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 设置是否隐藏Null标记
     * @param hide 是否隐藏
     */
    public void setHideOnNull(boolean hide) {
        hideOnNull = hide;
        // Setting the current text again reapplies the visibility rule with the new flag.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        setVisibility(isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0")) ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

}
