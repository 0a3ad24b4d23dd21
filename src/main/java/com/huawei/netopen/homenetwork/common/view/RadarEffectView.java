/*
 * Draws a radar face centred in the view: an outer disc, an inner disc of half its radius, an
 * optional ring at three quarters, and a wedge that turns while a scan animator runs. startScan
 * creates an endless linear animator whose updates write the wedge angle and request a redraw.
 * stopScan cancels and drops it, and detaching from the window calls stopScan. The colour setters
 * resolve resource ids at once and redraw.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar: two filled circles with a beam that sweeps round while a scan runs. The colours are
 * colour resources.
 */
public class RadarEffectView extends View {
    /**
     * One full turn takes this long, so the wedge moves 360 / 2000 = 0.18 degrees per millisecond.
     */
    private static final long SWEEP_DURATION_MS = 2000L;

    /**
     * Width in degrees of the wedge drawn from the current angle.
     */
    private static final float SWEEP_ANGLE = 60f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private int innerCircleColor = Color.parseColor("#4d1b8adb");

    private int middleCircleColor = Color.parseColor("#261b8adb");

    private int cylindricalColor = Color.parseColor("#801b8adb");

    private boolean haveInnerCircleLine = true;

    /**
     * Start angle of the wedge, 0 to 360, written by the animator and read in onDraw.
     */
    private float angle;

    private ValueAnimator animator;

    public RadarEffectView(Context context) {
        this(context, null);
    }

    public RadarEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHaveInnerCircleLine(boolean haveInnerCircleLine) {
        this.haveInnerCircleLine = haveInnerCircleLine;
        invalidate();
    }

    public void setInnerCircleColor(int colorResId) {
        innerCircleColor = getContext().getColor(colorResId);
        invalidate();
    }

    public void setMiddleCircleColor(int colorResId) {
        middleCircleColor = getContext().getColor(colorResId);
        invalidate();
    }

    public void setCylindricalColor(int colorResId) {
        cylindricalColor = getContext().getColor(colorResId);
        invalidate();
    }

    /**
     * Starts the sweep; a running sweep goes on.
     */
    public void startScan() {
        // Without this guard a second call would start another animator and lose the reference to
        // the first.
        if (isScanning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(SWEEP_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes isScanning false, so the redraw below paints no wedge.
            animator = null;
        }
        invalidate();
    }

    public boolean isScanning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the smaller half-dimension keeps every shape inside the view; e.g. 200 by 120
        // gives radius 60.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(middleCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(innerCircleColor);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        if (haveInnerCircleLine) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is one density unit, i.e. 1 dp in pixels. The ring keeps the inner circle
            // colour still set on the paint.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawCircle(cx, cy, radius * 0.75f, paint);
            // Fill style is restored because the wedge below uses the same paint.
            paint.setStyle(Paint.Style.FILL);
        }
        if (isScanning()) {
            paint.setColor(cylindricalColor);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // useCenter true closes the arc through the centre into a pie wedge. Angles run
            // clockwise from the 3 o'clock direction.
            canvas.drawArc(oval, angle, SWEEP_ANGLE, true, paint);
        }
    }
}
