package com.huawei.netopen.homenetwork.controlv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows one item of a list at a time. Items are shown with their toString(), or with
 * the data format when one is set and the item is a number. Positions are indexes into the list.
 *
 * @param <T> item type
 */
public class DurationWheelPicker<T> extends FrameLayout {
    private final NumberPicker wheel;

    private List<T> dataList = new ArrayList<>();

    private Format dataFormat;

    private OnWheelChangeListener<T> wheelChangeListener;

    public DurationWheelPicker(Context context, @Nullable AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheelChangeListener != null && newVal < dataList.size()) {
                wheelChangeListener.onWheelSelected(dataList.get(newVal), newVal);
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Replaces the items. The current position is kept when the new list is long enough,
     * otherwise it moves to the last item.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        refreshWheel();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * @param dataFormat format of number items, or null to show every item with toString()
     */
    public void setDataFormat(Format dataFormat) {
        this.dataFormat = dataFormat;
        refreshWheel();
    }

    /**
     * Makes the wheel at least as wide as the given text, e.g. the widest item.
     */
    public void setItemMaximumWidthText(String text) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            if (child instanceof EditText) {
                EditText input = (EditText) child;
                int width = (int) Math.ceil(input.getPaint().measureText(text))
                    + input.getPaddingLeft() + input.getPaddingRight();
                wheel.setMinimumWidth(width);
                return;
            }
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        wheelChangeListener = listener;
    }

    /**
     * Moves the wheel to the given position, clamped to the list. The move is immediate, so
     * isAnimationEnabled has no effect, and the change listener is not told.
     */
    public void setCurrentPosition(int position, boolean isAnimationEnabled) {
        if (dataList.isEmpty()) {
            return;
        }
        wheel.setValue(Math.max(0, Math.min(position, dataList.size() - 1)));
    }

    /**
     * @return index of the shown item, or -1 when the list is empty
     */
    public int getCurrentPosition() {
        return dataList.isEmpty() ? -1 : wheel.getValue();
    }

    private void refreshWheel() {
        // The displayed values must be cleared before the range shrinks, or NumberPicker reads
        // past the end of the old array.
        wheel.setDisplayedValues(null);
        if (dataList.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] shown = new String[dataList.size()];
        for (int i = 0; i < shown.length; i++) {
            T item = dataList.get(i);
            shown[i] = dataFormat != null && item instanceof Number ? dataFormat.format(item) : String.valueOf(item);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
    }

    /**
     * Told when the user turns the wheel to another item.
     *
     * @param <T> item type
     */
    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
