/*
 * Draws a horizontal row of filled dots, one per page, with the dot at currentPosition in the
 * active color and the rest in the inactive color. updateIndicator stores the count and position
 * and requests layout. onMeasure then sizes the view to fit the row and sets the vertical center,
 * and onDraw paints the dots from left to right. onPageSelected moves the highlight and repaints.
 * With a count of one or fewer, the view keeps its default measured size and draws no dots.
 */
package com.huawei.netopen.homenetwork.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lib.base.app.shared.banner.BannerUtils;

public class CircleIndicator extends View implements PageIndicator {
    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0xFF889EB3;
    private static final int MIN_COUNT = 1;
    /**
     * Sizes are converted from dp once, when the class loads, and truncated to whole pixels. Both
     * dot diameters come from the same dp value.
     */
    private static final int NORMAL_DIAMETER = (int) BannerUtils.dpToPx(10.f);
    private static final int SELECTED_DIAMETER = (int) BannerUtils.dpToPx(10.f);
    private static final int SPACING = (int) BannerUtils.dpToPx(5.0f);

    private int count;
    private int currentPosition;
    private Paint paint = new Paint();
    private int normalRadius;
    private int selectedRadius;
    /**
     * Stays 0 until a measure pass runs with more than one item.
     */
    private int centerY;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(INACTIVE_COLOR);
        normalRadius = diameterFor(false) / 2;
        selectedRadius = diameterFor(true) / 2;
        paint.setStyle(Paint.Style.FILL);
    }

    private int colorFor(boolean selected) {
        return selected ? ACTIVE_COLOR : INACTIVE_COLOR;
    }

    private int diameterFor(boolean selected) {
        return selected ? SELECTED_DIAMETER : NORMAL_DIAMETER;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void updateIndicator(int itemCount, int currentPosition) {
        this.count = itemCount;
        this.currentPosition = currentPosition;
        // Layout is requested, not just a redraw, because the measured width depends on the count.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= MIN_COUNT) {
            return;
        }
        float left = 0;
        for (int i = 0; i < count; i++) {
            paint.setColor(colorFor(currentPosition == i));
            // The integer halving happens before the widening to float, so a 30 px diameter gives
            // radius 15 and a 31 px diameter also gives 15.
            float radius = diameterFor(currentPosition == i) / 2;
            canvas.drawCircle(left + radius, centerY, radius, paint);
            // With 30 px dots and 15 px spacing, the centers land at 15, 60 and 105.
            left += diameterFor(currentPosition == i) + SPACING;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (count <= MIN_COUNT) {
            return;
        }
        normalRadius = diameterFor(false) / 2;
        selectedRadius = diameterFor(true) / 2;
        centerY = Math.max(normalRadius, selectedRadius);
        // Width fits the row exactly and ignores the measure specs: for 3 dots of 30 px with 15 px
        // spacing it is 30 + 2*30 + 2*15 = 120. Height is the larger diameter.
        setMeasuredDimension((diameterFor(true) + (diameterFor(false) * (count - 1)) + (SPACING * (count - 1))), Math.max(diameterFor(false), diameterFor(true)));
    }
}
