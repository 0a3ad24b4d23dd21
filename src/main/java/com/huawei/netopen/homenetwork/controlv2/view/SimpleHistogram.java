/*
 * Draws a bar chart from three parallel string lists: one of values, one of labels just below the
 * bars and one of labels at the very bottom. setData stores the lists and requests a redraw, and
 * onSizeChanged records the view size. Each onDraw rebuilds everything from these fields.
 * prepareLayout computes spacing, scale and baseline, then buildBars turns each value into a
 * rectangle. The dashed grid, the labels and the bars are then drawn with one shared Paint.
 */
package com.huawei.netopen.homenetwork.controlv2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.controlv2.AppClassConfigCustomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 */
public class SimpleHistogram extends View {
    private static final String TAG = AppClassConfigCustomActivity.class.getSimpleName();

    // 画笔
    private Paint paint;

    // 用于测量字体的高度
    private Paint.FontMetrics fontMetrics;

    // 字体高度
    private float textHeight;

    // 柱状图的底部 y 坐标，数据为0时
    private float baseY;

    // 控件的宽高
    private float width;
    private float height;

    // 数据所乘的比例因子
    private float scale;

    // 柱条宽度
    private static final float BAR_WIDTH = 40;

    // 数值字体
    private static final int VALUE_TEXT_SIZE = 10;

    // 标题文字字体
    private static final int LABEL_TEXT_SIZE = 8;

    // 坐标轴虚线段数量
    private static final int GRID_SEGMENTS = 3;

    // 虚线段线数量
    private static final int GRID_LINE_COUNT = GRID_SEGMENTS + 1;

    // 虚线段长度
    private static final int DASH_LENGTH = 8;

    // 虚线段间距
    private float gridStep;

    // 柱条间的间距
    private float barSpacing;

    // 数据列表
    private List<String> dataValues;

    // 标题列表
    private List<String> topLabels;

    // 底部标题列表
    private List<String> bottomLabels;

    // 矩形列表 左上右下
    private List<RectF> bars;

    public SimpleHistogram(Context context) {
        super(context);
    }

    public SimpleHistogram(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleHistogram(Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化布局参数
     */
    private void prepareLayout() {
        // A fresh list each pass, so buildBars never appends to the previous frame's rectangles.
        bars = new ArrayList<>();
        // Recreated each frame, so color, size and dash settings left by the last drawing steps do
        // not carry over.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HomeNetworkUtils.dpToPx(getContext(), VALUE_TEXT_SIZE));
        paint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = paint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;

        if (dataValues != null) {
            // The leftover width is split into equal gaps, one more than the bars; with width 400
            // and 3 values, (400 - 120) / 4 = 70.
            barSpacing = (width - dataValues.size() * BAR_WIDTH) / (dataValues.size() + 1);
        }
        // 数据所乘的比例因子
        scale = (height - textHeight - textHeight) / getMaxData();
        baseY = height - textHeight - textHeight;

        // 虚线段之间的间距
        gridStep = baseY / GRID_SEGMENTS;
    }

    /**
     * 绘制标题文字
     */
    private void drawLabels(Canvas canvas) {
        // 设置、测量文字
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bound = new Rect();

        // 标题
        for (int i = 0; i < bars.size(); i++) {
            RectF barRect = bars.get(i);
            float centerX = barRect.left + barRect.width() / 2;

            // 绘制底部标题
            if (bottomLabels != null && !bottomLabels.isEmpty()) {
                // Index i is valid because setData accepts only lists of equal length.
                String bottomLabel = bottomLabels.get(i);
                paint.getTextBounds(bottomLabel, 0, bottomLabel.length(), bound);
                paint.setColor(Color.parseColor("#999999"));
                paint.setTextSize(HomeNetworkUtils.dpToPx(getContext(), LABEL_TEXT_SIZE));
                // The baseline sits one font descent above the bottom edge, so descenders stay
                // inside the view.
                canvas.drawText(bottomLabel, centerX, height - fontMetrics.bottom, paint);
            }

            // 绘制顶部标题
            if (topLabels != null && !topLabels.isEmpty()) {
                String topLabel = topLabels.get(i);
                paint.getTextBounds(topLabel, 0, topLabel.length(), bound);
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextSize(HomeNetworkUtils.dpToPx(getContext(), VALUE_TEXT_SIZE));
                // Drawn one text height above the bottom label, in the row directly under the
                // bars.
                canvas.drawText(topLabel, centerX, height - textHeight - fontMetrics.bottom, paint);
            }
        }
    }

    /**
     * 创建的矩形列表
     */
    private void buildBars() {
        if (dataValues == null) {
            return;
        }
        for (int i = 0; i < dataValues.size(); i++) {
            // 柱条左边 x 坐标
            float barLeft = barSpacing * (i + 1) + BAR_WIDTH * i;
            // A value that is not numeric draws no bar. Values are parsed again on every draw.
            float barLifted = baseY - scale * parseValue(dataValues.get(i));
            RectF barRect = new RectF();
            barRect.top = barLifted; // 上
            barRect.left = barLeft; // 左
            barRect.right = barLeft + BAR_WIDTH; // 右
            barRect.bottom = baseY; // 下
            bars.add(barRect);
        }
    }

    /**
     * 绘制虚线段
     */
    private void drawGrid(Canvas canvas) {
        // 设置画笔
        paint.setColor(Color.parseColor("#e5e5e5"));

        // 线段长度 间隙
        paint.setPathEffect(new DashPathEffect(new float[] {
                DASH_LENGTH, DASH_LENGTH
        }, 0));
        // 画笔宽度，单位像素
        paint.setStrokeWidth(2);

        float startX = 0;
        float stopX = width;
        // Each line is horizontal and spans the full width, stepping upward from the baseline.
        for (int i = 0; i < GRID_LINE_COUNT; i++) {
            float y1 = baseY - i * gridStep;
            float y2 = baseY - i * gridStep;
            canvas.drawLine(startX, y1, stopX, y2, paint);
        }
    }

    /**
     * 绘制矩形列表
     *
     * @param canvas canvas
     */
    private void drawBars(Canvas canvas) {
        paint.setColor(Color.parseColor("#2095F5"));
        for (int i = 0; i < bars.size(); i++) {
            canvas.drawRect(bars.get(i), paint);
        }
    }

    /**
     * 获取数组中的最大值
     *
     * @return 最大值
     */
    private float getMaxData() {
        // Starts at 0, so negative values never set the maximum, and a null or empty list yields
        // 0.
        float result = 0;
        if (dataValues != null) {
            for (int i = 0; i < dataValues.size(); i++) {
                result = Math.max(result, parseValue(dataValues.get(i)));
            }
        }
        return result;
    }

    private static float parseValue(String value) {
        try {
            // Text that Float.valueOf rejects counts as 0, both for the maximum and for bar
            // height.
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            Logger2.warn(TAG, "The value is not a number.");
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout must come first because buildBars reads barSpacing, scale and baseY. The label
        // and bar steps both iterate the bars it builds.
        prepareLayout();
        buildBars();
        drawGrid(canvas);
        drawLabels(canvas);
        drawBars(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // prepareLayout reads these on every draw, and both stay 0 until the first size change.
        width = w;
        height = h;
    }

    /**
     * 初始化数据
     *
     * @param dataValues 数据列表
     * @param topLabels 顶部标题列表
     * @param bottomLabels 底部标题列表
     */
    public void setData(List<String> dataValues, List<String> topLabels,
            List<String> bottomLabels) {
        // A length mismatch leaves the previous data in place and skips the redraw.
        if (dataValues.size() != topLabels.size()
                || dataValues.size() != bottomLabels.size()) {
            Logger2.warn(TAG, "The title does not match the length of the data set.");
            return;
        }
        this.dataValues = dataValues;
        this.topLabels = topLabels;
        this.bottomLabels = bottomLabels;
        // Schedules onDraw, which recomputes the layout from the new lists.
        invalidate();
    }
}
