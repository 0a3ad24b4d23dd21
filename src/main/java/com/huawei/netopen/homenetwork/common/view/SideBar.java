/*
 * Draws strings evenly in a vertical column and maps the finger's y position to one of them. The
 * height is split into one cell per string; onDraw centres each string in its cell, and
 * dispatchTouchEvent turns each touch into a cell index. The choose field links the two: it
 * colours the touched string, keeps the listener from hearing the same string twice in a row, and
 * returns to -1 on lift or cancel.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters beside a list. Touching or sliding over a letter tells the listener
 * and shows the letter in the dialog view, if one is set, until the finger lifts.
 */
public class SideBar extends View {
    /**
     * Size in sp, multiplied by scaledDensity so it follows the user's font scale.
     */
    private static final float TEXT_SIZE_SP = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] letters = new String[0];

    /**
     * Index of the highlighted string, or -1 when nothing is touched.
     */
    private int choose = -1;

    private TextView textDialog;

    private OnTouchingLetterChangedListener listener;

    /**
     * Told the letter under the finger each time it changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetter(String[] letters) {
        // A null array is stored as empty, so drawing and touch handling do nothing.
        this.letters = letters == null ? new String[0] : letters;
        invalidate();
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1b8adb") : Color.GRAY);
            // Subtracting the mean of descent and ascent centres the glyphs on the cell's middle.
            // Ascent is negative, so this usually moves the baseline down.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // With nothing to show, touches go to normal handling.
            return super.dispatchTouchEvent(event);
        }
        // Height 260 with 26 strings gives 10 px cells, so y 35 maps to index 3. A y at or past
        // the bottom edge gives an index the range check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }
}
