/*
 * Loads bitmaps off the calling thread and keeps them in one shared LRU cache whose capacity is
 * counted in bytes. Local files are decoded with a sample size derived from the requested bounds
 * and handed back through a WeakHandler message, which is applied only if the view's tag still
 * names the same path. Remote images are fetched through BitmapDownloader, scaled to the view and
 * posted straight to it. File results are cached under path plus size, downloads under the bare
 * URL.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import app.log.Logger2;

import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;

public class ImageLoader implements WeakHandler.MessageListener {
    private static final String TAG = "j0";

    private static final int MSG_LOAD_IMAGE = 0;

    /**
     * Reference byte budget; when the cache is at most half of this, every decode in
     * decodeSampledBitmap is subsampled further.
     */
    private static final int MAX_CACHE_BYTES = 32 * 1024 * 1024;

    private static ImageLoader imageLoader;

    private final WeakHandler<WeakHandler.MessageListener> handler = new WeakHandler<>(this);

    private final LruCache<String, Bitmap> bitmapCache;

    private final int sampleScale;

    /**
     * The cache gets one eighth of the heap limit, and sampleScale is 32 MB divided by that, at
     * least 1: a 256 MB heap gives a 32 MB cache and factor 1, a 128 MB heap a 16 MB cache and
     * factor 2.
     */
    private ImageLoader() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        bitmapCache = new BitmapLruCache(cacheSize);
        sampleScale = Math.max(MAX_CACHE_BYTES / cacheSize, 1);
    }

    public static synchronized ImageLoader getInstance() {
        if (null == imageLoader) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    private static float computeScale(int bitmapWidth, int bitmapHeight, int newWidth, int newHeight) {
        // Only the longer side is checked, and only against a positive target; square images and a
        // zero target, as from a view not yet laid out, give 1. A 1000x2000 image with target
        // height 500 gives 4, shrinking it to 250x500.
        boolean needClip = (bitmapHeight > bitmapWidth && bitmapHeight > newHeight && newHeight > 0)
                || (bitmapHeight < bitmapWidth && bitmapWidth > newWidth && newWidth > 0);

        if (!needClip) {
            return 1;
        }

        if (bitmapHeight > bitmapWidth) {
            return bitmapHeight / (float) newHeight;
        } else {
            return bitmapWidth / (float) newWidth;
        }
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        float scale = computeScale(bitmap.getWidth(), bitmap.getHeight(), newWidth, newHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(1 / scale, 1 / scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public static Bitmap fitBitmapToView(ImageView imageView, Bitmap resBitmap) {
        // Above KITKAT the bitmap is shown as given; only on KITKAT and older is it first rescaled
        // to the view's current size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            imageView.setImageBitmap(resBitmap);
            return resBitmap;
        }
        float scale =
                computeScale(resBitmap.getWidth(), resBitmap.getHeight(), imageView.getWidth(), imageView.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(1 / scale, 1 / scale);
        Bitmap bitmap = Bitmap.createBitmap(resBitmap, 0, 0, resBitmap.getWidth(), resBitmap.getHeight(), matrix, false);
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }

    private static String buildCacheKey(String url, int width, int height) {
        return url + "_" + width + "_" + height;
    }

    private Bitmap decodeSampledBitmap(String url, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and the second decodes pixels with the combined
        // sample size; for a 4000x3000 file and reqWidth 480 the image's own ratio is 8 by integer
        // division, then multiplied by the instance factor.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        int sampleScale = 1;
        if (options.outHeight > options.outWidth && options.outHeight > reqHeight && reqHeight > 0) {
            sampleScale = options.outHeight / reqHeight;
        } else if (options.outHeight < options.outWidth && options.outWidth > reqWidth && reqWidth > 0) {
            sampleScale = options.outWidth / reqWidth;
        }

        options.inSampleSize = sampleScale * this.sampleScale;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(url, options);
    }

    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    public Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        String key = buildCacheKey(url, reqWidth, reqHeight);
        Bitmap bitmap = bitmapCache.get(key);

        if (null == bitmap) {
            bitmap = decodeSampledBitmap(url, reqWidth, reqHeight);
            // A failed decode is not cached, so the next call for the same key tries the file
            // again.
            if (bitmap != null) {
                bitmapCache.put(key, bitmap);
            }
        }

        return bitmap;
    }

    public void clearCache() {
        bitmapCache.evictAll();
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_LOAD_IMAGE) {
            ImageLoadResult result = (ImageLoadResult) msg.obj;
            String url = (String) result.imageView.getTag();
            // The tag check drops results for a view that was re-tagged for another image in the
            // meantime; callers must set the view's tag to the url before loadScaledImage or the
            // bitmap is never shown.
            if (result.url.equals(url)) {
                result.imageView.setImageBitmap(result.bitmap);
                result.imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadImage(final ImageView imageView, final String url) {
        ThreadUtils.execute(() -> {
            Logger2.debug(TAG, "download pic: " + url);
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap == null) {
                Bitmap rawBitmap = BitmapDownloader.download(url);
                if (null == rawBitmap) {
                    return;
                }
                // The view's size is read on the worker thread; if it is still 0, computeScale
                // returns 1 and the download is cached unscaled.
                bitmap = scaleBitmap(rawBitmap, imageView.getWidth(), imageView.getHeight());
                bitmapCache.put(url, bitmap);
            }
            final Bitmap resultBitmap = bitmap;
            imageView.post(() -> imageView.setImageBitmap(resultBitmap));
        });
    }

    public void loadScaledImage(final ImageView imageView, final String url, final int reqWidth, final int reqHeight) {
        ThreadUtils.execute(() -> {
            Bitmap bitmap = loadBitmap(url, reqWidth, reqHeight);
            Message loadedMsg = handler.obtainMessage();
            loadedMsg.what = MSG_LOAD_IMAGE;
            ImageLoadResult result = new ImageLoadResult();
            result.bitmap = bitmap;
            result.imageView = imageView;
            result.url = url;
            loadedMsg.obj = result;
            handler.sendMessage(loadedMsg);
        });
    }

    public void putCache(String key, Bitmap bitMap) {
        bitmapCache.put(key, bitMap);
    }

    public Bitmap getBitmap(String key) {
        // Treats the key as a file path and decodes it within 480 by 800, caching it under the
        // matching size key.
        return loadBitmap(key, 480, 800);
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    }

    private static class ImageLoadResult {
        public Bitmap bitmap;

        public ImageView imageView;

        public String url;
    }
}
