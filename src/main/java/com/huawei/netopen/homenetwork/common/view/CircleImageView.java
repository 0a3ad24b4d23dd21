/*
 * Displays an image cropped to a circle, with an optional stroked border ring around it. Each
 * image setter turns its input into a bitmap and calls updateShader. updateShader wraps the bitmap
 * in a clamped BitmapShader and sizes the image circle and the border ring from the view's current
 * bounds. It then has updateShaderMatrix scale and center the bitmap the way CENTER_CROP does, so
 * onDraw only paints the two cached circles. A size change runs the same setup again, and any
 * request made before initView has run is held in pendingUpdate and replayed by initView.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.config.R;

/**
 * Image view that draws its bitmap clipped to a circle, with an optional border.
 */
public class CircleImageView extends AppCompatImageView
{
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private static final int DEFAULT_BORDER_WIDTH = 0;

    private static final int BLACK_COLOR = Color.BLACK;

    private static final int ZERO_BORDER_WIDTH = 0;

    /**
     * The border width is read from this position of the circleimageview attribute array, while
     * the border color is read through its generated styleable index.
     */
    private static final int BORDER_WIDTH_ATTR_INDEX = 1;

    /**
     * The area the bitmap is mapped into: the view bounds inset by borderWidth on every side.
     * updateShaderMatrix builds the scale and offset from it.
     */
    private final RectF drawableRect = new RectF();

    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();

    private final Paint imagePaint = new Paint();

    private final Paint borderPaint = new Paint();

    private final Paint defaultBorderPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;

    private int borderWidth = DEFAULT_BORDER_WIDTH;

    private Bitmap sourceBitmap;

    private BitmapShader bitmapShader;

    /**
     * Cached from sourceBitmap in updateShader so updateShaderMatrix can compare aspect ratios.
     */
    private int bitmapWidth;

    private int bitmapHeight;

    private float circleRadius;

    private float borderRadius;

    /**
     * Stays false until initView runs. Until then updateShader only sets pendingUpdate, so no
     * setup runs on a partly built view.
     */
    private boolean ready;

    private boolean pendingUpdate;

    public CircleImageView(Context context) {
        super(context);

        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initView();
    }

    /**
     * A border width of 0, the default, makes onDraw skip the ring entirely.
     */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.circleimageview, defStyle, 0);

        borderWidth = typedArray.getDimensionPixelSize(BORDER_WIDTH_ATTR_INDEX,
            DEFAULT_BORDER_WIDTH);
        borderColor = typedArray.getColor(R.styleable.circleimageview_border_color, DEFAULT_BORDER_COLOR);

        typedArray.recycle();

        initView();
    }

    /**
     * Returns the BitmapDrawable's own bitmap, a 1x1 bitmap for a ColorDrawable or a drawable with
     * no intrinsic size, or a bitmap at the drawable's intrinsic size. Returns null for a null
     * drawable or when allocation runs out
     * of memory.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
                // ColorDrawable or no intrinsic size: draw into a 1x1 bitmap
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds fill the target bitmap. A ColorDrawable becomes one pixel of its color,
            // which the clamped shader then spreads over the whole circle.
            drawable.setBounds(ZERO_BORDER_WIDTH, ZERO_BORDER_WIDTH,
                canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void initView() {
        // Goes through super because this class's setScaleType only validates its argument and
        // never forwards it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        // Replays a setup that was requested while ready was still false.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        if (sourceBitmap == null) {
            return;
        }

        // CLAMP repeats the edge pixels, so any part of the circle not covered by the scaled
        // bitmap shows the bitmap's edge colors instead of a tiled copy.
        bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        defaultBorderPaint.setStyle(Paint.Style.STROKE);
        defaultBorderPaint.setAntiAlias(true);
        defaultBorderPaint.setColor(DEFAULT_BORDER_COLOR);
        defaultBorderPaint.setStrokeWidth(ZERO_BORDER_WIDTH);

        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        // Before layout, getWidth and getHeight are 0 and the radii come out as 0 or negative.
        // onSizeChanged runs this again once the size is known.
        borderRect
            .set(ZERO_BORDER_WIDTH, ZERO_BORDER_WIDTH, getWidth(), getHeight());

        // The stroke is centered on its radius, so half its width is subtracted to keep the ring
        // inside the smaller side. Example: a 100x80 view with borderWidth 4 gives min(40 - 2, 50
        // - 2) = 38.
        borderRadius = Math
            .min((borderRect.height() / 2) - (borderWidth / 2f) - ZERO_BORDER_WIDTH,
                (borderRect.width() / 2) - (borderWidth / 2f) - ZERO_BORDER_WIDTH);

        // The right and bottom edges are width - borderWidth and height - borderWidth. For 100x80
        // with border 4 that gives (4, 4, 96, 76), which is 92 by 72, so circleRadius becomes
        // min(36, 46) = 36.
        drawableRect.set(ZERO_BORDER_WIDTH + borderWidth,
            ZERO_BORDER_WIDTH + borderWidth, borderRect.width() - borderWidth,
            borderRect.height() - borderWidth);

        circleRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        // Reset to identity so the new scale and translation are not stacked on the previous ones.
        shaderMatrix.set(null);

        float scale;
        float dx = ZERO_BORDER_WIDTH;
        float dy = ZERO_BORDER_WIDTH;

        // Compares aspect ratios by cross-multiplying, so the target is always fully covered. A
        // bitmap relatively wider than the target is scaled to the target height and shifted left;
        // otherwise it is scaled to the width and shifted up. Example: a 200x100 bitmap into 92x72
        // gives 14400 > 9200, scale 0.72, scaled width 144 and dx = (92 - 144) / 2 = -26.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Adding 0.5 and casting rounds the offset to whole pixels, toward zero for negative
        // values, so -26 becomes -25. borderWidth then moves the image inside the ring, giving -21
        // for a border of 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth + ZERO_BORDER_WIDTH,
            (int) (dy + 0.5f) + borderWidth + ZERO_BORDER_WIDTH);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Always reports CENTER_CROP, which matches the mapping updateShaderMatrix builds.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // Both circles are centered on the view. Which bitmap pixels appear comes only from the
        // shader matrix.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, imagePaint);

        if (borderWidth != ZERO_BORDER_WIDTH) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radii and the matrix depend on the view size, so they are rebuilt here.
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        sourceBitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // A BitmapDrawable's own bitmap is used directly; any other drawable is rasterized by
        // toBitmap.
        sourceBitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        // Rasterizes the drawable that the superclass resolved from the resource.
        sourceBitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        sourceBitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Only CENTER_CROP is accepted, and even that value is not passed on to the superclass; every
     * other value throws.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(
                String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
