/*
 * Draws a mirrored bar chart of two series: each entry's up count grows upward above a central
 * band that holds the x labels, and its down count grows downward below it. setData,
 * setStandardValues and setInterval only store input. All layout is recomputed in onDraw from the
 * view's size: it derives the vertical scale from the standard values, draws the y labels, sizes
 * the bars from the label count, then draws x labels, grid lines and bars in that order. If the
 * last standard value is above zero, bars and grid lines are scaled to values; otherwise the grid
 * and labels are spaced evenly by index.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;

import jo.zain.zfiberwifi.R;

/**
 * 流量使用情况view展示
 */
public class BarChartView extends View {

    private static final float LABEL_RATIO = 0.65f;
    private static final String TOP_KEY = "top";
    private static final String BOTTOM_KEY = "bottom";
    private static final String COMMA = ",";
    private static final String DOT = ".";
    public static final String KEY_DOWN_COUNT = "downCount";
    public static final String KEY_UP_COUNT = "upCount";
    public static final String KEY_START_X_NO = "startXNo";
    /**
     * These are the label counts that get proportional bar sizing; each slot is split into 5
     * parts, with 2 and 3 parts shared between bar and gap.
     */
    private static final int MONTH_BAR_COUNT = 25;
    private static final int WEEK_BAR_COUNT = 7;
    private static final int SMALL_PARTS = 2;
    private static final int LARGE_PARTS = 3;
    private static final float SLOT_PARTS = 5;

    // 数据源
    private final List<HashMap<String, Float>> data = new ArrayList<>();

    // 画笔
    private Paint paint;

    // 绘制矩形
    private final RectF barRect = new RectF();

    // 标准值（y轴）
    private float[] standardValues;

    // x轴 标签信息
    private String[] labels;

    // 间隔
    private int interval;

    // 矩形宽度
    private float barWidth;

    // 矩形间隔
    private float barSpacing;

    // 资源文件
    private Resources resources;

    // 底部标签的高度
    private float labelHeight;

    // value标签的x
    private float labelX;

    // 顶部一个距离
    private float paddingTop;

    // 底部距离
    private float bottomGap;

    // 图的高度
    private float chartHeight;

    // 是大于还是小于0
    private boolean isMaxPositive;

    public BarChartView(Context context) {
        super(context);
        initChart();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public BarChartView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BarChartView(Context context, AttributeSet attrs,
                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChart();
    }

    private void initChart() {
        paint = new Paint();
        interval = 1;
        // Six zeros put a new chart in non-positive mode, giving five evenly spaced grid steps per
        // half until real values are set.
        standardValues = new float[]{0, 0, 0, 0, 0, 0};
        resources = getContext().getResources();
        labelHeight = resources.getDimension(R.dimen.dm_20dp);
    }

    /**
     * y轴标签的绘制
     * @param canvas      canvas
     * @param valueFactor 绘制因子
     */
    private void drawValueLabels(Canvas canvas, float valueFactor) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(resources.getDimension(R.dimen.text_size10));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < standardValues.length; i++) {
            // Index 0 is the baseline and gets no label; each other value is written twice, once
            // above the centre and once mirrored below the label band.
            if (i != 0) {
                if (isMaxPositive) {
                    canvas.drawText(
                            LocaleUtils.formatDecimal(standardValues[i]),
                            labelX,
                            chartHeight / 2 - standardValues[i] * valueFactor + paddingTop, paint);
                    canvas.drawText(
                            LocaleUtils.formatDecimal(standardValues[i]),
                            labelX,
                            chartHeight / 2 + labelHeight + standardValues[i] * valueFactor
                                    + paddingTop, paint);
                } else {
                    canvas.drawText(
                            LocaleUtils.formatDecimal(standardValues[i]),
                            labelX,
                            chartHeight / 2 - i * valueFactor + paddingTop, paint);
                    canvas.drawText(
                            LocaleUtils.formatDecimal(standardValues[i]),
                            labelX,
                            chartHeight / 2 + labelHeight + i * valueFactor + paddingTop, paint);
                }
            }
        }
    }

    /**
     * 绘制矩形
     * @param canvas      canvas
     * @param labelFactor 标签因子
     * @param valueFactor 绘制因子
     */
    private void drawBars(Canvas canvas, float labelFactor, float valueFactor) {
        int dataCount = data.size();
        if (dataCount <= 0) {
            return;
        }
        for (int i = 0; i < dataCount; i++) {
            // Slot i starts at labelFactor + i*(barWidth+barSpacing), and the filled rectangle
            // spans barSpacing; with labelFactor 150, barWidth 78 and barSpacing 52, bar 2 covers
            // 410 to 462.
            barRect.left = barWidth * (i) + labelFactor + i * barSpacing;
            barRect.right = barWidth * (i) + labelFactor + i * barSpacing + barSpacing;
            float valueH = data.get(i).get(TOP_KEY) * valueFactor;
            // A top bar taller than half the chart is clipped at paddingTop; e.g. chartHeight 804,
            // factor 4.02 and value 50 give height 201, so top 231 and bottom 432 with paddingTop
            // 30.
            if (valueH > chartHeight / 2) {
                barRect.top = paddingTop;
            } else {
                barRect.top = chartHeight / 2 - valueH + paddingTop;
            }
            barRect.bottom = chartHeight / 2 + paddingTop;
            drawBar(canvas, true);

            // The down bar starts below the label band and grows by value*valueFactor, with no
            // clamp.
            barRect.top = chartHeight / 2 + labelHeight + paddingTop;
            barRect.bottom = data.get(i).get(BOTTOM_KEY) * valueFactor + barRect.top;
            drawBar(canvas, false);
        }
    }

    private void drawBar(Canvas canvas, boolean isTop) {
        paint.reset();
        paint.setAntiAlias(true);
        // Up and down bars get different fill colours; a corner radius of 0 gives square corners.
        paint.setColor(Color.parseColor(isTop ? "#35b483" : "#1B8ADB"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(barRect, 0, 0,
                paint);
    }

    /**
     * x轴标签的绘制
     * @param canvas      canvas
     * @param labelFactor 标签因子
     */
    private void drawXLabels(Canvas canvas, float labelFactor) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(resources.getDimension(R.dimen.text_size8));
        paint.setTextAlign(Paint.Align.CENTER);
        // 标签居中于矩形，加上半个矩形间隔
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                // Only every interval-th label plus the last one is drawn; with 25 labels and
                // interval 5 these are 0, 5, 10, 15, 20 and 24. Interval must be positive, since
                // zero makes the % operation throw.
                if (i % interval == 0 || i == labels.length - 1) {
                    // x is the centre of the filled rectangle, that is labelFactor plus the slot
                    // offset plus half of barSpacing; y puts the baseline 65% of the way down the
                    // label band.
                    canvas.drawText(labels[i], labelFactor + i * barWidth + i * barSpacing + barSpacing / 2,
                            chartHeight / 2 + labelHeight * LABEL_RATIO + paddingTop, paint);
                }
            }
        }
    }

    /**
     * 画分割线的绘制
     * @param canvas      canvas
     * @param labelFactor 标签因子
     * @param valueFactor 绘制因子
     */
    private void drawGridLines(Canvas canvas, float labelFactor, float valueFactor) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#E4E4E4"));
        // Loops over twice the number of standard values: the first pass draws lines for the top
        // half, and the second draws the same offsets shifted below the label band.
        for (int i = 0; i < standardValues.length * 2; i++) {
            float startY, endY, startX, endX;
            if (isMaxPositive) {
                if (i < standardValues.length) {
                    // Positive mode places a line at each value, scaled down from paddingTop;
                    // values 0, 20, ... 100 with factor 4.02 give a line every 80.4px down to the
                    // band.
                    startY = standardValues[i] * valueFactor + paddingTop;
                    endY = standardValues[i] * valueFactor + paddingTop;
                    startX = labelFactor;
                    endX = labelFactor + getWidth();
                } else {
                    startY = standardValues[i - standardValues.length] * valueFactor
                            + labelHeight + chartHeight / 2 + paddingTop;
                    endY = standardValues[i - standardValues.length] * valueFactor
                            + labelHeight + chartHeight / 2 + paddingTop;
                    startX = labelFactor;
                    endX = labelFactor + getWidth();
                }
            } else {
                if (i < standardValues.length) {
                    // Non-positive mode ignores the values and spaces the lines by index.
                    startY = i * valueFactor + paddingTop;
                    endY = i * valueFactor + paddingTop;
                    startX = labelFactor;
                    endX = labelFactor + getWidth();
                } else {
                    startY = (i - standardValues.length) * valueFactor
                            + labelHeight + chartHeight / 2 + paddingTop;
                    endY = (i - standardValues.length) * valueFactor
                            + labelHeight + chartHeight / 2 + paddingTop;
                    startX = labelFactor;
                    endX = labelFactor + getWidth();
                }
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }

    /**
     * 求出最长yWidth，用于求出labelFactor因子值
     * @return 文字最大宽度
     */
    private float getMaxValueLabelWidth() {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(resources.getDimension(R.dimen.text_size10));
        float maxWidth = 0;
        for (int i = 0; i < standardValues.length; i++) {
            // Measures the plain String.valueOf form, e.g. "100.0", not the locale-formatted text
            // that drawValueLabels draws.
            if (textPaint.measureText(String.valueOf(standardValues[i])) > maxWidth) {
                maxWidth = textPaint.measureText(String.valueOf(standardValues[i]));
            }
        }
        return maxWidth;
    }

    /**
     * 设置数据间隔与宽度
     * @param labelFactor 标签因子
     */
    private void setDataIntervalAndWith(float labelFactor) {
        // The 4dp and 6dp defaults stay in effect for any label count other than 25 or 7, and when
        // there are no labels.
        barWidth = resources.getDimension(R.dimen.dm_4dp);
        barSpacing = resources.getDimension(R.dimen.dm_6dp);
        if (labels == null || labels.length == 0) {
            return;
        }
        float baseWidth =
                getWidth() - labelFactor - resources.getDimension(R.dimen.dm_5dp);
        // E.g. width 1080, labelFactor 150 and a 5dp margin of 15px give baseWidth 915; 7 labels
        // make slots of about 130.7, so barWidth is 78.4 and barSpacing 52.3.
        float slotWidth = baseWidth / labels.length;
        // 每个标签位按5份分配矩形宽度与矩形间隔
        if (labels.length == MONTH_BAR_COUNT) {
            barWidth = SMALL_PARTS * slotWidth / SLOT_PARTS;
            barSpacing = slotWidth * LARGE_PARTS / SLOT_PARTS;
        } else if (labels.length == WEEK_BAR_COUNT) {
            barWidth = LARGE_PARTS * slotWidth / SLOT_PARTS;
            barSpacing = slotWidth * SMALL_PARTS / SLOT_PARTS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resources == null) {
            resources = getResources();
        }
        if (paint == null) {
            paint = new Paint();
        }
        labelX = resources.getDimension(R.dimen.dm_20dp);
        paddingTop = resources.getDimension(R.dimen.dm_10dp);
        bottomGap = resources.getDimension(R.dimen.dm_2dp);
        // chartHeight excludes the label band, the top padding and the bottom gap, and is split
        // into two equal halves; e.g. height 900, band 60, padding 30 and gap 6 leave 804.
        chartHeight = getHeight() - labelHeight - paddingTop - bottomGap;
        // The last standard value is treated as the top of the scale, so the array must be
        // non-empty.
        float maxStandard = standardValues[standardValues.length - 1];
        float valueFactor;
        if (maxStandard <= 0) {
            isMaxPositive = false;
            // With the six default values the factor is chartHeight/10, so index 5 reaches the
            // centre.
            valueFactor = chartHeight / (2 * (standardValues.length - 1));
        } else {
            isMaxPositive = true;
            // Maps the maximum to half the chart height; e.g. 804/(2*100) gives 4.02 px per unit.
            valueFactor = chartHeight / (2 * maxStandard);
        }
        drawValueLabels(canvas, valueFactor);
        // labelFactor is the left offset where plotting starts: the y-label x position plus the
        // widest value label.
        float labelFactor = labelX + resources.getDimension(R.dimen.dm_0dp) + getMaxValueLabelWidth();
        setDataIntervalAndWith(labelFactor);
        if (isMaxPositive) {
            drawXLabels(canvas, labelFactor);
        }
        drawGridLines(canvas, labelFactor, valueFactor);
        drawBars(canvas, labelFactor, valueFactor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed at the 300dp dimension, whatever heightMeasureSpec asks for.
        setMeasuredDimension(widthMeasureSpec, (int) resources.getDimension(R.dimen.dm_300dp));
    }

    /**
     * 设置数据
     * @param entries 数据集合
     */
    public void setData(List<HashMap<String, Object>> entries) {
        data.clear();
        // Labels come from KEY_START_X_NO via String.valueOf, so a missing value becomes the text
        // "null".
        labels = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            HashMap<String, Float> bar = new HashMap<>();
            labels[i] = String.valueOf(entries.get(i).get(KEY_START_X_NO));
            // Each entry must carry both counts, since toString is called on them directly; a
            // comma decimal separator is turned into a dot, so "1,5" parses as 1.5.
            String downText = entries.get(i).get(KEY_DOWN_COUNT).toString();
            String upText = entries.get(i).get(KEY_UP_COUNT).toString();
            if (downText.contains(COMMA)) {
                downText = downText.replace(COMMA, DOT);
            }
            float downValue = Float.parseFloat(downText);
            if (upText.contains(COMMA)) {
                upText = upText.replace(COMMA, DOT);
            }
            // Up counts feed the upper bars and down counts the lower ones; non-numeric text makes
            // parseFloat throw.
            bar.put(TOP_KEY, Float.parseFloat(upText));
            bar.put(BOTTOM_KEY, downValue);
            data.add(bar);
        }
    }

    /**
     * 设置间隔
     * @param interval 间隔
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 设置标准值（y轴）
     * @param standardValues y值
     */
    public void setStandardValues(float[] standardValues) {
        // The array is copied, so later changes to the caller's array do not affect the chart.
        this.standardValues = standardValues.clone();
    }
}
