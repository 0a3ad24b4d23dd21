/*
 * Shows a clear icon in the end slot of a text field only while the field is focused and holds
 * text, and empties the field when a touch is released over that icon. Three triggers recompute
 * the icon: each text change through the watcher added in init, each focus change, and one call at
 * construction. The touch handler reads the end slot back, so there is a tappable area only while
 * an end drawable is set.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.huawei.netopen.homenetwork.common.utils.TextWatchers;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a clear button at its end. The button shows while the field has focus and
 * holds text; a tap on it empties the field.
 */
@SuppressLint("AppCompatCustomView")
public class EditTextWithClear extends EditText {
    private Drawable clearDrawable;

    public EditTextWithClear(Context context) {
        this(context, null);
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Context.getDrawable may return null; the field then shows no icon, because
        // updateClearButton puts the null field in the end slot.
        clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // The icon is a square 1.5 times the text size, e.g. 16 px text gives 24 px. Bounds
            // are needed because setCompoundDrawablesRelative draws with the drawable's own
            // bounds.
            int size = (int) (getTextSize() * 1.5f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && length() > 0;
        // Relative order is start, top, end, bottom, so only index 2 changes and the other three
        // are passed back as they were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // In right-to-left layouts the end slot is on the left, so the hit zone runs from 0 to
            // paddingStart plus icon width. Otherwise it is measured in from the right edge: width
            // 300, paddingEnd 10 and icon 24 give x >= 266.
            boolean onButton = rtl ? x <= getPaddingStart() + end.getBounds().width()
                : x >= getWidth() - getPaddingEnd() - end.getBounds().width();
            if (onButton) {
                // setText fires the watcher, which hides the icon. Returning true keeps this
                // release from reaching the super class.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The field itself; screens pass it where a plain EditText is needed.
     */
    public EditText getEdtInput() {
        return this;
    }

    /**
     * The text as typed, "" when the field is empty.
     */
    public String getInputText() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Limits the text to length characters. A former length limit is replaced; other filters stay.
     */
    public void setLength(int length) {
        // Copies every filter except length limits, so repeated calls leave one LengthFilter.
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(length));
        setFilters(filters.toArray(new InputFilter[0]));
    }
}
