/*
 * Draws a line chart for one or two data series over dashed horizontal grid lines, with x labels
 * along the bottom and y labels on the left. Each series becomes a smooth curve with a
 * gradient-filled area beneath it, and optional dashed lines mark each series' average. The
 * setters only store their arguments and do not invalidate, so new data shows on the next draw.
 * onDraw recomputes the origin from the current height, then drawAxis derives xStep, chartHeight,
 * yMin and yStep. drawGridAndLabels, drawCurves and drawValueLine all read these values, so
 * drawAxis must run first in every pass. Series colors are picked by series index from a two-entry
 * list.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.config.R;

import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
*该类可以根据提供的数据列表在画布上绘制出带阴影的双数据曲线图
*/
public class CurveChartView extends View
{

    private static final int MIN_LABEL_GAP = 2;

    /**
     * When isDay is set, only every third x label is drawn: for 24 labels that is indices 0, 3, up
     * to 21, eight labels in all.
     */
    private static final int LABEL_STEP = 3;

    /**
     * originX is textSize plus this margin. The x axis and the plotted points start a further
     * textSize to the right of it.
     */
    private static final int LEFT_MARGIN = 50;

    private static final int BOTTOM_PADDING = 10;

    /**
     * Number of horizontal grid rows. Dashed lines are drawn at rows 1 to 5, and the x axis itself
     * marks row 0.
     */
    private static final int GRID_COUNT = 6;

    private static final Integer[] LINE_COLORS = {Color.parseColor("#5ccbb1"), Color.parseColor("#4eaff5")};

    private static final List<Integer> LINE_COLOR_LIST = Arrays.asList(LINE_COLORS);

    // 坐标原点x轴坐标
    private float originX;

    // 坐标原点y轴坐标
    private float originY;

    // 坐标步数
    private float xStep;

    //Y轴最小值
    private float yMin;

    // Y轴每个刻度的高度
    private float chartHeight;

    private Paint axisPaint;

    private Paint textPaint;

    private Paint linePaint;

    private Paint fillPaint;

    private DashPathEffect dashEffect;

    private Path gridPath;
    // 坐标轴y轴单位长度 eg-> label : 2，3，4，5，6 步长：1
    private float yStep;

    /**
     * Serves both as the label text size in pixels and as a pixel offset throughout the layout.
     */
    private int textSize = 10;

    private boolean isDay;     //判断是一天还是一周之类的数据

    private boolean showAverageLine;

    private String yLabelUnit = "";

	// x轴轴数据列表---如:1,2,3,4,5,6,7
    private List<String> xLabels;

    // y轴轴数据列表---如:1,24,50,...,之类的
    private List<Float> yLabels;

	// 图表数据列表，每个子列表为一条曲线
    private List<List<Float>> datas;

    /*
    * 曲线上的点
    * */
    private static class Point
    {
        private float x;

        private float y;
    }
    
    public CurveChartView(Context context) {
        this(context, null);
    }

    public CurveChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(context, attrs);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @return int px像素
     */
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
            getContext().getResources().getDisplayMetrics());
    }

    /**
     * 初始化画笔，theme等属性，设置Y轴数据占位
     * 
     * @return void
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurveChartView);
            if(typedArray!=null){
                // The attribute is read as a plain integer and used unchanged as pixels; only the
                // default of 10sp is converted through spToPx.
                textSize = typedArray.getInt(R.styleable.CurveChartView_curveTextSize,spToPx(textSize));
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        axisPaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
        fillPaint = new Paint();
        // Dash pattern for the grid lines, set on axisPaint in drawGridAndLabels.
        dashEffect = new DashPathEffect(new float[]{6, 6, 6, 6, 6}, 2);
        gridPath = new Path();

        axisPaint.setStyle(Paint.Style.STROKE); // 设置非填充
        axisPaint.setStrokeWidth(1); // 笔宽
        axisPaint.setColor(Color.BLACK); // 设置颜色
        axisPaint.setAntiAlias(true);

        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        
        linePaint.setStyle(Paint.Style.STROKE); // 设置非填充
        linePaint.setStrokeWidth(5); // 笔宽5像素
        linePaint.setColor(Color.BLUE); // 设置为蓝笔
        linePaint.setAntiAlias(true); // 锯齿不显示

        fillPaint.setStyle(Paint.Style.FILL); // 设置填充
        fillPaint.setStrokeWidth(5); //笔宽5像素
        fillPaint.setAntiAlias(true); // 不显示锯齿
        // y轴默认值占位
        yLabels = new ArrayList<>(Arrays
            .asList((float) 0, (float) 0, (float) 0, (float) 0, (float) 0, (float) 0));
    }

    //绘制虚线
    private void drawAverageLine(Canvas canvas) {
        float downData = getDownData();
        float upData = getUpData();
        // Each average is tested against every adjacent pair of y labels, so a line appears only
        // inside the label range and only for a positive average. An average equal to an inner
        // label matches two pairs and is drawn twice at the same height. An empty series averages
        // to 0 / 0, which is NaN and fails every comparison, so it gets no line.
        for (int i = 0; i < yLabels.size() - 1; i++) {
            if (downData >= yLabels.get(i) && downData <= yLabels.get(i + 1) && downData > 0) {
                // The download average uses color 1 and the upload average color 0, the same
                // colors drawCurves gives series 1 and series 0.
                drawValueLine(canvas, i, downData, LINE_COLOR_LIST.get(1));
            }
            if (upData >= yLabels.get(i) && upData <= yLabels.get(i + 1) && upData > 0) {
                drawValueLine(canvas, i, upData, LINE_COLOR_LIST.get(0));
            }
        }
    }

    /**
     * 绘制虚线
     *
     * @param index dataLabel索引
     * @param data 均值
     * @param color 线的颜色
     * @return void
     */
    private void drawValueLine(Canvas canvas, int index, float data, int color) {
        Paint averagePaint = new Paint();
        averagePaint.setStyle(Paint.Style.STROKE);
        averagePaint.setStrokeWidth(2.5f);
        averagePaint.setAntiAlias(true);
        averagePaint.setPathEffect(new DashPathEffect(new float[] {8, 8}, 3));
        averagePaint.setColor(color);

        Path dashedPath = new Path();
        float startX = originX + textSize;
        // Linear interpolation inside the label interval. Example: with labels 0, 10, 20,
        // chartHeight 48, data 15 and index 1, extraY is 0.5 and startY is originY - 72, the same
        // height drawCurves gives that value.
        float extraY = (data - yLabels.get(index)) / (yLabels.get(index + 1) - yLabels.get(index));
        float startY = originY - chartHeight * (index + extraY);
        // The line runs from the start of the x axis to the right edge of the view.
        float endX = getWidth();
        float endY = startY;

        dashedPath.moveTo(startX, startY);
        dashedPath.lineTo(endX, endY);
        canvas.drawPath(dashedPath, averagePaint);
    }

    // 绘制平滑曲线函数
    private void drawSmoothCurve(Canvas canvas, List<Point> points, Paint paint) {
        Path curvePath = new Path();
        Point controlPoint1 = null;
        Point controlPoint2 = null;
        Point endPoint = null;
        Point startPoint = null;
        // A series with fewer than two points draws nothing.
        for (int i = 0; i < points.size() - 1; i++) {
            startPoint = points.get(i);
            endPoint = points.get(i + 1);
            controlPoint1 = new Point();
            controlPoint2 = new Point();

            // 计算控制点x坐标
            float x1 = (startPoint.x + endPoint.x) / 2;
            // Both control points sit at the horizontal midpoint, each at its own end's height.
            // The curve therefore meets each data point horizontally and stays between the two y
            // values without overshooting.
            float y1 = startPoint.y;
            float x2 = (startPoint.x + endPoint.x) / 2;
            float y2 = endPoint.y;
            controlPoint1.x = x1;
            controlPoint1.y = y1;
            controlPoint2.x = x2;
            controlPoint2.y = y2;

            curvePath.moveTo(startPoint.x, startPoint.y);
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x,
                controlPoint2.y, endPoint.x, endPoint.y);
            // The path keeps every segment added so far and is stroked on each pass of the loop,
            // so earlier segments are drawn again on every pass.
            canvas.drawPath(curvePath, paint);
        }
    }

    /**
     *绘制曲线下面的阴影渐变区域
     *
     * @param points 曲线点的集合
     * @param paint  画笔
     * @param index  线的颜色索引
     * @return void
     */
    private void drawGradientArea(Canvas canvas, List<Point> points, Paint paint, int index) {
        Path curvePath = new Path();
        // Each segment opens its own contour with moveTo, follows the curve, then drops to originY
        // and runs back along the baseline. A series with fewer than two points leaves the path
        // empty.
        for (int i = 0; i < points.size() - 1; i++) {
            Point startPoint = points.get(i);
            Point endPoint = points.get(i + 1);

            Point controlPoint1 = new Point();
            Point controlPoint2 = new Point();
            // 计算控制点x坐标
            float x1 = (startPoint.x + endPoint.x) / 2;
            float y1 = startPoint.y;
            float x2 = (startPoint.x + endPoint.x) / 2;
            float y2 = endPoint.y;
            controlPoint1.x = x1;
            controlPoint1.y = y1;
            controlPoint2.x = x2;
            controlPoint2.y = y2;
            //依点为基准，每个区间得到三阶贝塞尔曲线
            curvePath.moveTo(startPoint.x, startPoint.y);
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x,
                controlPoint2.y, endPoint.x, endPoint.y);
            //对区域进行填充
            curvePath.lineTo(endPoint.x, originY);
            curvePath.lineTo(startPoint.x, originY);
        }

        // Closes only the last contour; fill paints treat the open contours as closed as well, so
        // each band between the curve and the x axis is filled.
        curvePath.close();
        // 这里的0只保证底部在y轴平齐
        LinearGradient linearGradient = new LinearGradient(
            0,
            0,
            0,
            originY,    //0到（this.getHeight()）时阴影底部在x轴平齐
            new int[] {LINE_COLOR_LIST.get(index), 0x00000000}, // 渐变颜色从曲线颜色到透明
            null,
            Shader.TileMode.REPEAT
        );
        // The gradient runs from y 0 at the top of the view down to originY in absolute
        // coordinates. The fill color at a point therefore depends on its screen height, not its
        // distance from the curve. fillPaint is shared, so each series replaces the shader of the
        // one before.
        paint.setShader(linearGradient);
        canvas.drawPath(curvePath, paint);
    }

    /**
     *计算画布的单位尺度的数据
     *
     * @param canvas 画布
     * @return void
     */
    private void drawAxis(Canvas canvas) {
        // 得到X轴各点之间的间隔数据
        if (xLabels != null && !xLabels.isEmpty()) {
            // Spreads the labels over the width left after originX and an 80px reserve on the
            // right. Example: width 1000, textSize 10 (so originX 60) and 7 labels give (1000 - 60
            // - 80) / 6 ≈ 143.3.
            xStep = (this.getWidth() - originX - 80.0F) / (xLabels
                .size() - 1);
        }

        if (yLabels != null && !yLabels.isEmpty()) {
            // Rows are split evenly over the height above the label band. Example: height 300 and
            // textSize 10 give originY 280, and with six labels chartHeight is (280 - 10) / 6 =
            // 45.
            chartHeight = (originY - textSize) / yLabels.size();
            yMin = yLabels.get(0);
            if (yLabels.size() >= 2) {
                // yStep is taken from the first two labels only when there are at least two.
                // Otherwise it keeps its previous value, which starts at 0.
                yStep = Math.abs(yLabels.get(1) - yLabels.get(0));
            }
        }
        canvas.drawLine(originX + textSize, originY, this.getWidth(), originY,
            axisPaint); // 绘制X轴
    }

    /**
     * 计算并绘制两条曲线
     */
    private void drawCurves(Canvas canvas) {
        if (datas == null) {
            return;
        }
        // 循环绘制两条曲线
        for (int i = 0; i < datas.size(); i++) {
            List<Float> data = datas.get(i);
            List<Point> points = new ArrayList<>();
            // 计算曲线点的位置
            for (int j = 0; j < data.size(); j++) {
                Point point = new Point();
                // Lands on the same x as the label for index j, because drawGridAndLabels centers
                // that label at originX + j * xStep + textSize.
                point.x = j * xStep + originX + textSize;
                // Assumes evenly spaced labels starting at yMin. Example: yMin 0, yStep 10 and
                // chartHeight 48 place a value of 25 at 120px above originY. Labels that are all
                // equal, such as the default zeros, give yStep 0 and put the points on the x axis.
                point.y = yStep == 0 ? originY : originY - (data.get(j) - yMin) * (chartHeight / yStep);
                points.add(point);
            }
            // 设置画笔颜色
            linePaint.setColor(LINE_COLOR_LIST.get(i)); //设置不同颜色
            // 绘制平滑曲线
            drawSmoothCurve(canvas, points, linePaint);
            // 绘制曲线下面的阴影渐变区域
            drawGradientArea(canvas, points, fillPaint, i);
        }
    }

    /**
     * 绘制网格虚线和坐标轴标签
     *
     * @param canvas 画布
     * @return void
     */
    private void drawGridAndLabels(Canvas canvas) {
        gridPath.reset();
        // Skips any line that would land on the x axis, which happens when chartHeight is 0.
        for (int i = 1; i < GRID_COUNT; i++) {
            float y = originY - i * chartHeight;
            if (Math.abs(y - originY) > 1e-07) {
                // axisPaint is shared with drawAxis, and the dash effect set here stays on it for
                // the following draws.
                axisPaint.setPathEffect(dashEffect);
                gridPath.moveTo(originX + textSize, y);
                gridPath.lineTo(this.getWidth(), y);
            }
        }

        // 绘制X轴坐标
        if (xLabels != null) {
            for (int i = 0; i < xLabels.size(); i++) {
                float x = originX + i * xStep;
                if (xLabels.get(i) != null) {
                    if (isDay) {
                        if ((i % LABEL_STEP) == 0) {
                            canvas.drawText(xLabels.get(i),
                                x + textSize, originY + 5.0F + textSize,
                                textPaint);
                        }
                    } else {
                        canvas.drawText(xLabels.get(i),
                            x + textSize, originY + 5.0F + textSize,
                            textPaint);
                    }
                }

            }
        }

        // 绘制Y轴坐标
        if (yLabels != null) {
            for (int i = 0; i < yLabels.size(); i++) {
                float y = originY - i * chartHeight;
                // Each label's baseline sits at its row's height, centered at originX - textSize.
                // The text comes from NetworkUtils2.formatBytesForUnit with yLabelUnit.
                canvas.drawText(
                    NetworkUtils2.formatBytesForUnit(yLabels.get(i), yLabelUnit)
                    ,(int) (originX - textSize), y ,
                    textPaint);
            }
            // The unit text sits 5.7 rows above the axis, just above row 5, which is the top row
            // when there are six labels.
            canvas.drawText(yLabelUnit, (int) (originX + 10.0F - textSize),
                (float) (originY - chartHeight * 5.7), textPaint);

            // Strokes the grid lines built at the top of this method, after the labels have been
            // drawn.
            canvas.drawPath(gridPath, axisPaint);
        }
    }

    public boolean isShowAverageLine() {
        return showAverageLine;
    }

    /**
     *
     * 计算下载均速
     *
     * @return float 下载均值
     */
    public float getDownData() {
        float averageData = 0f;
        // Taken from series 1, and only when exactly two series are set; in every other case the
        // result is 0.
        if (datas != null && datas.size() == 2) {
            List<Float> list = datas.get(1);
            for (Float data : list) {
                averageData += data;
            }
            averageData = averageData / list.size();
        }
        return averageData;
    }

    /**
     *
     * 计算上传均速
     *
     * @return float 上传均值
     */
    public float getUpData() {
        float averageData = 0f;
        // Taken from series 0 whenever at least one series is set.
        if (datas != null && !datas.isEmpty()) {
            List<Float> list = datas.get(0);
            for (Float data : list) {
                averageData += data;
            }
            averageData = averageData / list.size();
        }
        return averageData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获得X轴y轴零点坐标
        originX = textSize + LEFT_MARGIN;
        // Recomputed on every draw so a new height takes effect without other calls. textSize and
        // BOTTOM_PADDING leave room for the x labels below the axis.
        originY = this.getHeight() - textSize - BOTTOM_PADDING;

        // 绘制坐标轴
        drawAxis(canvas);
        // 绘制坐标轴网格
        drawGridAndLabels(canvas);
        // 计算并绘制两条平滑曲线
        drawCurves(canvas);
        // 绘制数据区均值虚线
        if (showAverageLine) {
            drawAverageLine(canvas);
        }
    }

    public void setDatas(List<List<Float>> datas) {
        // Each inner list is one series in the same units as the y labels. Index 0 feeds getUpData
        // and index 1 feeds getDownData.
        this.datas = datas;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    public void setShowAverageLine(boolean showAverageLine) {
        this.showAverageLine = showAverageLine;
    }

    public void setXLabels(List<String> xLabels) {
        // Point j of every series is placed at label j's x position, because both use the xStep
        // derived from this list's size.
        this.xLabels = xLabels;
    }

    public void setYLabelUint(String unitText) {
        this.yLabelUnit = unitText;
    }

    public void setYLabels(List<Float> yLabels) {
        // Null or empty input keeps the current labels. Otherwise the view's own list held so far
        // is emptied, and a copy of the new list is kept.
        if (yLabels != null && !yLabels.isEmpty()) {
            this.yLabels.clear();
            this.yLabels = new ArrayList<>(yLabels);
        }
    }
}
