/*
 * A two-state control whose only state is the checked flag, redrawn from that flag. A user tap
 * goes through performClick, which flips the flag, runs normal click handling, then reports the
 * new state to the listener. setChecked and toggle change the flag and redraw without reporting.
 * Measurement asks for 48 by 28 dp plus padding, and drawing fits the track to the padded area.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * listener; setChecked changes the state without telling the listener, so a screen can put the
 * switch back after a failed request.
 */
public class SwitchButton extends View implements Checkable {
    private static final int WIDTH_DP = 48;

    private static final int HEIGHT_DP = 28;

    private static final int COLOR_ON = Color.parseColor("#1b8adb");

    private static final int COLOR_OFF = Color.parseColor("#cccccc");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    private boolean checked;

    private OnCheckedChangeListener listener;

    /**
     * Called when the user toggles the switch.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the view would not turn taps into performClick calls.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on a real change; passing the current state does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // The flag flips before the click listeners run, so they and the change listener both see
        // the new state.
        toggle();
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // An exact parent size wins and an at-most limit caps the wanted size; at density 2 with
        // no padding the switch asks for 96 by 56 px.
        int width = resolveSize((int) (WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the track height gives fully round ends and is the thumb centre's distance from the
        // track end.
        float radius = track.height() / 2;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // setColor also sets alpha from the colour, so setAlpha must follow it; disabled switches
        // draw the track at half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb radius is 15% smaller than the track's, leaving a rim of track colour; radius
        // 20 px gives a 17 px thumb.
        float inset = radius * 0.15f;
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
