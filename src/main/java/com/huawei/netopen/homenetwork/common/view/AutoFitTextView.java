/*
 * TextView whose text-size fitting is delegated to an AutoFitTextHelper created for it. The
 * overridden size and line setters forward their values to the helper, so its fitting uses the
 * same original size and line limit. The getters and setters for minimum size and precision just
 * delegate.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文本自适应 textview
 */
public class AutoFitTextView extends TextView implements AutoFitTextHelper.SizeChangeListener {

    private AutoFitTextHelper autoFitHelper;

    public AutoFitTextView(Context context) {
        super(context);
        initAutoFit(context, null, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoFit(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAutoFit(context, attrs, defStyleAttr);
    }

    private void initAutoFit(Context context, AttributeSet attrs, int defStyle) {
        // The helper is created only after the TextView constructor returns, so any overridden
        // setter invoked during superclass construction sees a null autoFitHelper.
        autoFitHelper = AutoFitTextHelper.create(this, attrs, defStyle).addListener(this);
    }

    /**
     * Registered as the helper's size-change listener; a change triggers no action here.
     */
    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
    }

    /**
     * 获取AutoFit是否enable
     * @return AutoFit是否enable
     */
    public boolean isAutoFitEnabled() {
        return autoFitHelper.isEnabled();
    }

    /**
     * 获取最小文本尺寸
     * @return 最小文本尺寸
     */
    public float getMinTextSize() {
        return autoFitHelper.getMinTextSize();
    }

    /**
     * 获取精确度
     * @return 精确度
     */
    public float getPrecision() {
        return autoFitHelper.getPrecision();
    }

    /**
     * Sets the lines to the same as the maxlines
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // The null check covers calls made from the TextView constructor before initAutoFit runs.
        if (autoFitHelper != null) {
            autoFitHelper.setMaxLines(lines);
        }
    }

    /**
     * 设置最大行数
     * @param maxLines 最大行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autoFitHelper != null) {
            autoFitHelper.setMaxLines(maxLines);
        }
    }

    /**
     * 最小文本尺寸
     * @param minTextSize 最小文本尺寸
     */
    public void setMinTextSize(int minTextSize) {
        // The value is always taken as scaled pixels, e.g. 12 means 12sp, whatever unit the text
        // size was set in.
        autoFitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    /**
     * 精确度
     * @param precision 精确度
     */
    public void setPrecision(float precision) {
        autoFitHelper.setPrecision(precision);
    }

    /**
     * 设置文本尺寸
     * @param unit 尺寸单位
     * @param size 尺寸
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autoFitHelper != null) {
            // Keeps the helper's original size in step with each explicit size change.
            autoFitHelper.setOriginalTextSize(unit, size);
        }
    }
}
