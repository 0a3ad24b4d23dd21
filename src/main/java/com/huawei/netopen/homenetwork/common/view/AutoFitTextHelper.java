/*
 * Shrinks a TextView's text size until its text fits the view's inner width within the view's line
 * limit. It binary-searches between zero and the size captured at construction, then clamps the
 * result at a minimum size. create builds a helper, applies optional styled attributes and enables
 * it. Enabling attaches a text watcher and a layout listener that each rerun autoFit, and
 * disabling detaches both and restores the original size. autoFit sets the refitting flag around
 * fitText, so setOriginalTextSize calls made during the resize are ignored, and it notifies
 * SizeChangeListeners only when the size really changed.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.app.R;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.utils.TextWatchers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the text size of a TextView so that its text fits the view's width and line limit.
 */
public class AutoFitTextHelper {
    
    private static final String TAG = "AutoFitTextHelper";
    
    /**
     * Default minimum size in sp, turned into pixels with scaledDensity in the constructor.
     */
    private static final int MIN_SIZE_SP = 8;
    
    /**
     * Search stops once the bracket between low and high is narrower than this many pixels.
     */
    private static final float DEFAULT_PRECISION = .5f;
    
    /**
     * Tolerance for float comparisons of sizes and precision, so tiny rounding differences don't
     * trigger refits or notifications.
     */
    private static final float EPSILON = 1.0E-7f;
    
    private final TextWatcher textWatcher;
    
    private final View.OnLayoutChangeListener layoutListener;
    
    private final TextPaint textPaint;
    
    /**
     * Size in pixels that setEnabled(false) restores.
     */
    private float originalTextSize;
    
    private TextView textView;
    
    private boolean enabled;
    
    /**
     * True only while autoFit runs fitText, which lets setOriginalTextSize ignore size changes
     * caused by fitting itself.
     */
    private boolean refitting;
    
    /**
     * 1 for single-line transformations, else the view's max lines, or -1 before JELLY_BEAN;
     * fitText does nothing when this is non-positive or Integer.MAX_VALUE.
     */
    private int maxLines;
    
    private float minTextSize;
    
    /**
     * Upper bound of every search, taken from the original size at construction.
     */
    private float maxTextSize;
    
    private float precision;
    
    /**
     * Created on the first addListener, so it stays null until a listener is added.
     */
    private List<SizeChangeListener> listeners;
    
    /**
     * enabled starts false here, so the setEnabled(true) call in create really attaches the
     * listeners and runs the first fit.
     */
    private AutoFitTextHelper(TextView textView) {
        textWatcher = new TextChangeListener();
        layoutListener = new LayoutChangeListener();
        Context context = textView.getContext();
        this.textView = textView;
        textPaint = new TextPaint();
        updateOriginalTextSize(textView.getTextSize());
        maxLines = getMaxLinesLimit(textView);
        // For example, a scaledDensity of 3.0 gives 8 * 3.0 = 24 px as the minimum.
        minTextSize = MIN_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = originalTextSize;
        precision = DEFAULT_PRECISION;
        
    }
    
    // Binary search between low and high for the size that fills targetWidth within maxLines
    private static float searchTextSize(CharSequence text, TextPaint textPaint, float targetWidth, int maxLines,
        float low, float high, float precision, DisplayMetrics metrics) {
        // Example: with low 0 and high 40 the first probe is 20 px; each call halves the bracket.
        float mid = (low + high) / 2.0f;
        StaticLayout layout = null;
        int lineCount = 1;
        // COMPLEX_UNIT_PX leaves mid unchanged, so the paint is set to exactly mid pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, metrics));
        // A single line skips the StaticLayout. lineCount stays 1 and the width is measured
        // directly below.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                true);
            lineCount = layout.getLineCount();
        }
        Logger2.debug(TAG, "low=%s  high=%s mid=%s target=%s maxLines=%s lineCount=%s", low, high, mid, targetWidth,
            maxLines, lineCount);
        // Too many lines: search the lower half, unless the bracket is already narrower than
        // precision, in which case low is the answer.
        if (lineCount > maxLines) {
            if (high - low < precision) {
                return low;
            }
            return searchTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, metrics);
        }
        // Fewer lines than allowed means the text can grow, so the upper half is searched.
        if (lineCount < maxLines) {
            return searchTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, metrics);
        }
        // Line count matches maxLines, so the widest line decides the direction.
        float maxLineWidth = 0.0f;
        if (maxLines == 1) {
            // With one line there is no layout, so the whole text is measured at the current paint
            // size.
            maxLineWidth = textPaint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; ++i) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }
        // Bracket narrower than precision: low is returned as the smaller, safer size.
        if (high - low < precision) {
            return low;
        }
        if (maxLineWidth > targetWidth) {
            return searchTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, metrics);
        }
        if (maxLineWidth < targetWidth) {
            return searchTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, metrics);
        }
        // Reached only when the widest line equals targetWidth exactly.
        return mid;
    }
    
    /**
     * Lays out the text at textSize, wrapping at targetWidth, and returns how many lines it takes;
     * fitText uses this to test for overflow.
     */
    private static int countLines(CharSequence text, TextPaint textPaint, float textSize, float targetWidth,
        DisplayMetrics metrics) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        StaticLayout layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,
            0.0f, true);
        return layout.getLineCount();
    }
    
    /**
     * Same as create(view, null, 0): no attributes are read and the helper is enabled.
     */
    public static AutoFitTextHelper create(TextView view) {
        return create(view, null, 0);
    }
    
    public static AutoFitTextHelper create(TextView view, AttributeSet attrs) {
        return create(view, attrs, 0);
    }
    
    /**
     * The constructor's defaults serve as fallbacks for any attribute that is not set.
     */
    public static AutoFitTextHelper create(TextView view, AttributeSet attrs, int defStyleAttr) {
        AutoFitTextHelper helper = new AutoFitTextHelper(view);
        boolean enabled = true;
        if (attrs != null) {
            Context context = view.getContext();
            // Read attributes
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            // The AutoFitTextView styleable's indices are read as enabled, minimum size and
            // precision.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView, defStyleAttr, 0);
            enabled = typedArray.getBoolean(R.styleable.AutoFitTextView_autoFitEnable, true);
            minTextSize = typedArray.getDimensionPixelSize(R.styleable.AutoFitTextView_autoFitMinTextSize, minTextSize);
            precision = typedArray.getFloat(R.styleable.AutoFitTextView_autoFitPrecision, precision);
            typedArray.recycle();
            
            // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX; each setter
            // refits only when its value differs.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize).setPrecision(precision);
        }
        // When the attribute is false the helper stays detached, since enabled already starts
        // false.
        helper.setEnabled(enabled);
        return helper;
    }
    
    /**
     * Records the size before and after fitting to decide whether listeners hear about it.
     */
    private void autoFit(TextView view, TextPaint paint) {
        float initialTextSize = textView.getTextSize();
        refitting = true;
        fitText(view, paint, minTextSize, maxTextSize, maxLines, precision);
        refitting = false;
        float finalTextSize = textView.getTextSize();
        // A change must exceed EPSILON to be reported, so refits that land on the same size stay
        // silent.
        if (Math.abs(initialTextSize - finalTextSize) > EPSILON) {
            notifyListeners(initialTextSize, finalTextSize);
        }
    }
    
    /**
     * Computes the fitting size for the view's current text and width and applies it in pixels.
     */
    private static void fitText(TextView view, TextPaint paint, float minSize, float size, int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        // Inner width is zero before the view is laid out; the layout listener reruns the fit once
        // a width exists.
        int targetWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }
        CharSequence text = view.getText();
        // Applies the transformation so the measured text matches what is drawn, such as
        // single-line text.
        TransformationMethod method = view.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, view);
        }
        
        Context context = view.getContext();
        Resources resources = Resources.getSystem();
        if (context != null) {
            resources = context.getResources();
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Copies the view's paint first so typeface and other settings match, then overrides only
        // the size.
        paint.set(view.getPaint());
        paint.setTextSize(size);
        
        // get the size while keeping maxLines in mind
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, paint, size,
            targetWidth, metrics) > maxLines) {
            // Searches from 0 up to the current size, so the result is never larger than the
            // start.
            size = searchTextSize(text, paint, targetWidth, maxLines, 0.0f, size, precision, metrics);
        }
        // Search may go below the minimum; the clamp lets text overflow rather than shrink
        // further.
        if (size < minSize) {
            // Never smaller than the min size
            size = minSize;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    
    /**
     * A SingleLineTransformationMethod forces one line whatever maxLines says.
     */
    private static int getMaxLinesLimit(TextView view) {
        TransformationMethod method = view.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return view.getMaxLines();
        }
        return -1;
    }
    
    /**
     * No-op when the state is unchanged, so listeners are never added twice.
     */
    private AutoFitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutListener);
                this.autoFit(this.textView, this.textPaint);
            } else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutListener);
                // Restoring the original size undoes the last fit.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }
        }
        return this;
    }
    
    public int getMaxLines() {
        return maxLines;
    }
    
    public AutoFitTextHelper setMinTextSize(float minTextSize) {
        return this.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }
    
    /**
     * Refits at once with the new limit when it differs.
     */
    public AutoFitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            this.autoFit(this.textView, this.textPaint);
        }
        return this;
    }
    
    /**
     * Converts size from unit to pixels with the context's display metrics, or the system's when
     * context is null.
     */
    public AutoFitTextHelper setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null) {
            resources = context.getResources();
        }
        this.updateMinTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        return this;
    }
    
    /**
     * Duplicates are allowed, and a listener added twice is notified twice.
     */
    public AutoFitTextHelper addListener(SizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }
    
    private void updateMinTextSize(float minTextSize) {
        if (Math.abs(minTextSize - this.minTextSize) > EPSILON) {
            this.minTextSize = minTextSize;
            this.autoFit(this.textView, this.textPaint);
        }
    }
    
    /**
     * Stores the new size only when it differs by more than EPSILON.
     */
    private void updateOriginalTextSize(float size) {
        if (Math.abs(this.originalTextSize - size) > EPSILON) {
            this.originalTextSize = size;
        }
    }
    
    public float getMinTextSize() {
        return this.minTextSize;
    }
    
    public AutoFitTextHelper setPrecision(float precision) {
        if (Math.abs(this.precision - precision) > EPSILON) {
            this.precision = precision;
            this.autoFit(this.textView, this.textPaint);
        }
        return this;
    }
    
    public AutoFitTextHelper removeListener(SizeChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
        return this;
    }
    
    /**
     * Ignored while refitting, so a size set by fitText is not mistaken for a new original size.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (this.refitting) {
            return;
        }
        Context context = this.textView.getContext();
        Resources resources = Resources.getSystem();
        if (context != null) {
            resources = context.getResources();
        }
        this.updateOriginalTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }
    
    private void notifyListeners(float initialTextSize, float finalTextSize) {
        if (this.listeners == null) {
            return;
        }
        for (AutoFitTextHelper.SizeChangeListener listener : this.listeners) {
            listener.onTextSizeChange(initialTextSize, finalTextSize);
        }
    }
    
    public float getPrecision() {
        return precision;
    }
    
    /**
     * Takes size in sp.
     */
    public void setOriginalTextSize(float size) {
        this.setOriginalTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    
    public float getOriginalTextSize() {
        return originalTextSize;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Both sizes are in pixels, read from TextView.getTextSize.
     */
    public interface SizeChangeListener {
        
        void onTextSizeChange(float initialTextSize, float finalTextSize);
    }
    
    /**
     * Refits after every text change while enabled.
     */
    private class TextChangeListener extends TextWatchers.SimpleTextWatcher {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AutoFitTextHelper.this.autoFit(AutoFitTextHelper.this.textView, AutoFitTextHelper.this.textPaint);
        }
    }
    
    /**
     * Refits on any layout change, including the first one that gives the view a width.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
            AutoFitTextHelper.this.autoFit(AutoFitTextHelper.this.textView, AutoFitTextHelper.this.textPaint);
        }
    }
}
