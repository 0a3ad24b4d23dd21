/*
 * Decodes images from files, raw resources and streams into Bitmaps, optionally downsampled toward
 * a target size, and keeps a small in-memory cache keyed by path plus requested size. getBitmap
 * and getSampledBitmap check the cache first and evict and recycle the least recently used entry
 * once 20 keys are listed. On a miss they decode through loadBitmapFromFile or loadSampledFile,
 * and on OutOfMemoryError they evict once and decode again without caching. LOCK guards the key
 * deque and bitmap map together, while each shared BitmapFactory options object is locked around
 * its own use. A daemon thread started in the static block takes ImageTask entries from TASK_QUEUE
 * and decodes them, and a separate synchronized path list is kept through addPath, containsPath
 * and removePath.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.entity.OntFileItem;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import com.huawei.netopen.common.util.StringUtils;

/**
 * 操作图片（设备图片/视频预览图）的工具类
 */
@SuppressWarnings({"squid:S1166", "squid:S2142"})
public final class BitmapUtil {
    /**
     * 存放下载缓存文件的目录
     */
    public static final String CACHE_DIR = PluginManager.getDiskDir() + File.separator + "imagecache";
    
    private static final String TAG = BitmapUtil.class.getName();
    
    // 0×0 sentinel that decodeSize returns when the file is invalid, missing or cannot be opened;
    // loadSampledFile compares against it field by field.
    private static final ImageSize EMPTY_SIZE = new ImageSize(0, 0);
    
    // Shared bounds-only options; decodeSize reads outWidth and outHeight while still holding this
    // object's monitor, because the next caller overwrites them.
    private static final BitmapFactory.Options BOUNDS_OPTIONS = new BitmapFactory.Options();
    
    // Shared full-decode options whose inSampleSize loadSampledFile rewrites on each call;
    // loadBitmapFromFile also locks on it, so decodes from those two methods run one at a time.
    private static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();
    
    // Monitor guarding CACHE_KEYS and BITMAP_CACHE together, so key order and map contents change
    // in one step.
    private static final byte[] LOCK = new byte[0];
    
    // Recency order of cache keys: the front is the most recently used and the back is the next to
    // be evicted.
    private static final Deque<String> CACHE_KEYS = new LinkedList<>();
    
    private static final Map<String, Bitmap> BITMAP_CACHE = new WeakHashMap<>();
    
    // Work queue for the decode thread and also the monitor it waits on, so code that adds an
    // ImageTask must call notify on it to wake the thread.
    private static final Queue<?> TASK_QUEUE = new LinkedList<>();
    
    // Cache keys of queued tasks; the decode thread removes a task's key just before decoding it.
    private static final Set<?> PENDING_KEYS = new HashSet<>();
    
    // Paths registered through addPath; every access goes through static synchronized methods, so
    // all of them share the class lock.
    private static final List<String> PATH_LIST = new ArrayList<>();
    
    // Key count at which getBitmap and getSampledBitmap evict one entry before looking up or
    // adding.
    private static final int MAX_CACHE_COUNT = 20;
    
    static {
        // Set once here so every decode through BOUNDS_OPTIONS reads only the dimensions and
        // allocates no pixels.
        BOUNDS_OPTIONS.inJustDecodeBounds = true;
        
        Thread decodeThread = new Thread() {
            {
                // Daemon, so this endless loop does not keep the process alive.
                this.setDaemon(true);
            }
            
            @Override
            public void run() {
                ImageTask task;
                while (true) {
                    synchronized (BitmapUtil.TASK_QUEUE) {
                        if (BitmapUtil.TASK_QUEUE.isEmpty()) {
                            try {
                                // wait() releases the monitor until notified; an interrupt is only
                                // logged, and poll can still return null afterwards, which the
                                // null check below skips.
                                BitmapUtil.TASK_QUEUE.wait();
                            } catch (InterruptedException e) {
                                Logger2.error(TAG, "", e);
                            }
                        }
                        task = (ImageTask) TASK_QUEUE.poll();
                    }
                    if (task == null) {
                        continue;
                    }
                    
                    // Built from the task's path and size, so it matches the key getSampledBitmap
                    // builds for the same request.
                    String cacheKey = buildCacheKey(task.getPath(), task.getWidth(), task.getHeight());
                    PENDING_KEYS.remove(cacheKey);
                    
                    // The decoded bitmap is not stored by this loop.
                    loadSampledFile(task.getPath(), task.getWidth(), task.getHeight());
                }
            }
        };
        
        decodeThread.start();
    }
    
    // Static methods only; no instances.
    private BitmapUtil() {
    }
    
    /**
     * decodeRawResource
     *
     * @param context  Context
     * @param resource int
     * @return Bitmap
     */
    public static Bitmap decodeRawResource(Context context, int resource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps 4 bytes per pixel, full colour and alpha.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // The stream is closed in the finally block even if decoding throws; a failed close is
        // only logged, and an undecodable resource gives null.
        InputStream is = context.getResources().openRawResource(resource);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger2.warn(TAG, "close stream error");
            }
        }
        
    }
    
    /**
     * 压缩Bitmap到100kb以下
     *
     * @param image image
     * @return Bitmap
     */
    public static Bitmap compressBitmap(Bitmap image) {
        // Null input gives null without any encoding.
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // Start with 90% quality, then lower
        int quality = 90;
        
        // JPEG size is measured at quality 90 first. The loop below runs while length / 1024 >
        // 100 and quality is above 1, so it stops once the size is under 103,424 bytes or quality
        // reaches 1.
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        
        // Drop quality until the size is less than 100k
        while (baos.toByteArray().length / 1024 > 100 && quality > 1) {
            // Scales quality by size: 10240000 / length. For example, 409,600 bytes gives 25 and
            // 204,800 bytes gives 50. Quality always drops by at least 1 and is kept at 1 or above.
            quality = Math.min(quality - 1, 10240000 / baos.toByteArray().length);
            if (quality == 0) {
                quality = 1;
            }
            
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        
        // The final JPEG bytes from the loop are decoded into a new Bitmap; the input image is
        // left as it is and not recycled.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        
        SoftReference<Bitmap> bitmapRef = new SoftReference<>(BitmapFactory.decodeStream(isBm, null, null));
        
        return bitmapRef.get();
    }
    
    /**
     * Decode a sampled {@code Bitmap}.
     */
    public static Bitmap decodeSampledFile(File file, int targetWidth, int targetHeight) {
        // Two passes: first only the dimensions are read, then the image is decoded with a sample
        // factor taken from its longer side.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        int inSampleSize = 1;
        
        options.inJustDecodeBounds = true;
        
        try {
            BitmapFactory.decodeFile(file.getCanonicalPath(), options);
        } catch (IOException e) {
            Logger2.warn(TAG, "IOException");
        }
        
        int inImgWidth = options.outWidth;
        int inImgHeight = options.outHeight;
        
        // Landscape or square images scale by width, portrait by height. Example: 3000×2000 with
        // target 500×500 gives 3000 / 500 = 6, and 1000×4000 gives 4000 / 500 = 8; a zero target
        // leaves the factor at 1.
        if (inImgWidth >= inImgHeight && inImgWidth > targetWidth) {
            inSampleSize = targetWidth != 0 ? inImgWidth / targetWidth : 1;
        } else if (inImgWidth < inImgHeight && inImgHeight > targetHeight && targetHeight != 0) {
            inSampleSize = inImgHeight / targetHeight;
        }
        
        // Keeps the factor at least 1, e.g. a target width of -100 against a 300-pixel width gives
        // -3, which becomes 1.
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds a factor that is not a power of two down, so 6 decodes each side at
        // 1/4.
        options.inSampleSize = inSampleSize;
        
        String filePath = "";
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            Logger2.warn(TAG, "IOException");
        }
        return BitmapFactory.decodeFile(filePath, options);
    }
    
    /**
     * 从文件流中解码图片
     */
    public static Bitmap decodeSampledStream(InputStream inputStream, int targetWidth, int targetHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        int inSampleSize = 1;
        
        options.inJustDecodeBounds = true;
        
        int inImgWidth = options.outWidth;
        int inImgHeight = options.outHeight;
        
        if (inImgWidth >= inImgHeight && inImgWidth > targetWidth) {
            inSampleSize = targetWidth > 0 ? inImgWidth / targetWidth : 1;
        } else if (inImgWidth < inImgHeight && inImgHeight > targetHeight && targetHeight > 0) {
            inSampleSize = inImgHeight / targetHeight;
        }
        
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        
        // The stream is read once here and is not closed; the caller owns it and must close it.
        Bitmap bm = BitmapFactory.decodeStream(inputStream, null, options);
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bm);
        return softBitmap.get();
    }
    
    /**
     * 将文件的缩略图加载到控件上
     */
    public static void loadIntoView(Context context, OntFileItem model, ImageView imageView) {
        String savePath = FileUtil.getThumbnailPath();
        // 缩略图保存文件名
        String thumbnailName = "small";
        
        // FileUtil builds the thumbnail path from the "small" prefix, the item's file name and the
        // thumbnail directory; an empty result stops here and leaves the view untouched.
        String saveFileName = FileUtil.buildThumbnailPath(thumbnailName, model.getFileName(), savePath);
        
        if (TextUtils.isEmpty(saveFileName)) {
            Logger2.warn(TAG, "Save file name is null");
            return;
        }
        
        File oldFile = new File(saveFileName);
        
        // A missing thumbnail file leaves the view's current image unchanged.
        if (oldFile.exists()) {
            // Uses the view's current layout size; before layout both are 0, and decodeSampledFile
            // then decodes at full size with factor 1.
            Bitmap bitmap = decodeSampledFile(oldFile, imageView.getWidth(), imageView.getHeight());
            imageView.setImageBitmap(bitmap);
        }
    }
    
    // Null-safe; a close failure is only logged.
    private static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) { // CHECKSTYLE IGNORE THIS LINE
                Logger2.warn("BitMapUtil", "closeInputStream catch IOException.");
            }
        }
    }
    
    // Duplicates are kept; removePath drops only the first match.
    public static synchronized void addPath(String path) {
        PATH_LIST.add(path);
    }
    
    // Full-size decode with default options; returns null for an invalid or missing file, a
    // FileNotFoundException or an OutOfMemoryError.
    private static Bitmap loadBitmapFromFile(String path) {
        Bitmap bp = null;
        File file = new File(path);
        
        if (!FileUtil.isValidFile(file, true)) {
            return null;
        }
        
        if (file.exists()) {
            FileInputStream is = null;
            
            try {
                is = new FileInputStream(file); // CHECKSTYLE IGNORE THIS LINE
                // Locks on DECODE_OPTIONS only so this decode runs one at a time with
                // loadSampledFile; the options object itself is not passed.
                synchronized (DECODE_OPTIONS) {
                    bp = BitmapFactory.decodeStream(is);
                }
            } catch (FileNotFoundException e) {
                Logger2.warn(TAG, "Create bitmap failed with a FileNotFoundException.");
            } catch (OutOfMemoryError e) { // CHECKSTYLE IGNORE THIS LINE
                Logger2.warn(TAG, "Create bitmap failed with a OutOfMemoryError.");
            } finally {
                closeStream(is);
            }
            
            return bp;
        }
        
        return null;
    }
    
    // Null-safe and repeatable; a recycled bitmap must not be drawn afterwards.
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    // Opens the file, reads its size through decodeSize on a second stream, then decodes the first
    // stream with the shared options; returns null for an invalid or missing file or a 0×0 size.
    private static Bitmap loadSampledFile(String path, int targetWidth, int targetHeight) {
        // Non-positive targets return null before any file access, which also keeps the divisions
        // below from dividing by zero.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        
        Bitmap bp = null;
        File file = new File(path);
        
        if (!FileUtil.isValidFile(file, true)) {
            return null;
        }
        
        if (file.exists()) {
            FileInputStream is = null;
            
            try {
                is = new FileInputStream(file); // CHECKSTYLE IGNORE THIS LINE
                
                ImageSize size = decodeSize(path);
                
                // Decoding is skipped only when both dimensions are 0, leaving bp null.
                if (size.getHeight() != EMPTY_SIZE.getHeight() || size.getWidth() != EMPTY_SIZE.getWidth()) {
                    // The larger ratio is used so both sides fit the target. Example: 4000×3000
                    // into 400×200 gives max(10, 15) = 15, which BitmapFactory rounds down to 8; a
                    // smaller image gives 0, which BitmapFactory treats as 1.
                    int sampleSize = Math.max(size.getWidth() / targetWidth, size.getHeight() / targetHeight);
                    
                    // The factor is set and used under one lock, so another thread cannot change
                    // inSampleSize between the two steps.
                    synchronized (DECODE_OPTIONS) {
                        DECODE_OPTIONS.inSampleSize = sampleSize;
                        bp = BitmapFactory.decodeStream(is, null, DECODE_OPTIONS);
                    }
                }
            } catch (FileNotFoundException e) {
                Logger2.warn(TAG, "Create bitmap failed with a FileNotFoundException.");
            } finally {
                
                closeStream(is);
            }
            
            return bp;
        }
        
        return null;
    }
    
    // Reads the dimensions without decoding pixels; returns EMPTY_SIZE for an invalid or missing
    // file or one that cannot be opened.
    public static ImageSize decodeSize(String path) {
        File file = new File(path);
        
        if (!FileUtil.isValidFile(file, true)) {
            return EMPTY_SIZE;
        }
        
        if (file.exists()) {
            InputStream is = null;
            
            try {
                is = new FileInputStream(file); // CHECKSTYLE IGNORE THIS LINE
                
                synchronized (BOUNDS_OPTIONS) {
                    BitmapFactory.decodeStream(is, null, BOUNDS_OPTIONS);
                    return new ImageSize(BOUNDS_OPTIONS.outWidth, BOUNDS_OPTIONS.outHeight);
                }
            } catch (FileNotFoundException e) {
            } finally {
                closeStream(is);
            }
        }
        
        return EMPTY_SIZE;
    }
    
    // Full-size lookup cached under the key path_0_0; a null path returns null.
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        
        try {
            int count;
            synchronized (LOCK) {
                count = CACHE_KEYS.size();
            }
            
            // Evicting before the add below keeps the count at 20: 20 keys drop to 19, and the new
            // key brings it back to 20.
            if (count >= MAX_CACHE_COUNT) {
                evictOldest();
            }
            
            // A hit also moves the key to the front of the deque.
            Bitmap bitmap = getFromMemory(path, 0, 0);
            
            // A recycled cached bitmap counts as a miss and is decoded again.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = loadBitmapFromFile(path);
                
                String cacheKey = buildCacheKey(path, 0, 0);
                synchronized (LOCK) {
                    // Removing before addFirst keeps each key in the deque at most once.
                    CACHE_KEYS.remove(cacheKey);
                    CACHE_KEYS.addFirst(cacheKey);
                    
                    // The map is written only when it has no entry for this key.
                    if (!BITMAP_CACHE.containsKey(cacheKey)) {
                        BITMAP_CACHE.put(cacheKey, bitmap);
                    }
                }
            }
            
            return bitmap;
        } catch (OutOfMemoryError e) { // CHECKSTYLE IGNORE THIS LINE
            evictOldest();
            Logger2.warn("BitMapUtil", "exception20");
        }
        
        return loadBitmapFromFile(path);
    }
    
    // Example: "/a.jpg", 200, 100 gives "/a.jpg_200_100"; full-size lookups use 0 for both sizes,
    // and an empty path gives an empty key.
    private static String buildCacheKey(String path, int w, int h) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        
        return path + "_" + w + "_" + h;
    }
    
    // Takes the least recently used key from the back, drops its bitmap from the map and recycles
    // it, so any caller still holding that bitmap must not draw it.
    private static void evictOldest() {
        synchronized (LOCK) {
            String key = CACHE_KEYS.removeLast();
            // An empty key, built from an empty path, leaves the deque without touching the map.
            if (key.length() > 0) {
                Bitmap bmp = BITMAP_CACHE.remove(key);
                
                recycleBitmap(bmp);
            }
        }
    }
    
    // Same flow as getBitmap, but keyed by the requested width and height and decoded through
    // loadSampledFile.
    public static Bitmap getSampledBitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        
        try {
            int count;
            synchronized (LOCK) {
                count = CACHE_KEYS.size();
            }
            
            if (count >= MAX_CACHE_COUNT) {
                evictOldest();
            }
            
            Bitmap bitmap = getFromMemory(path, width, height);
            
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = loadSampledFile(path, width, height);
                
                String cacheKey = buildCacheKey(path, width, height);
                synchronized (LOCK) {
                    // Key and bitmap are added only when the key is not already listed, so each
                    // key stays in the deque at most once.
                    if (!CACHE_KEYS.contains(cacheKey)) {
                        BITMAP_CACHE.put(cacheKey, bitmap);
                        CACHE_KEYS.addFirst(cacheKey);
                    }
                }
            }
            
            return bitmap;
        } catch (OutOfMemoryError e) { // CHECKSTYLE IGNORE THIS LINE
            evictOldest();
            Logger2.warn("BitMapUtil", "exception20");
            
        }
        
        // Decoded again after the OutOfMemoryError eviction; this result is not cached.
        return loadSampledFile(path, width, height);
    }
    
    /**
     * 判断全局缓存列表中是否包含此路径
     *
     * @param path 缓存的路径
     * @return boolean
     */
    public static synchronized boolean containsPath(String path) {
        // Linear search by equals; a null path matches nothing.
        if (PATH_LIST == null || PATH_LIST.isEmpty()) {
            return false;
        }
        
        for (String temp : PATH_LIST) {
            if (temp != null && temp.equals(path)) {
                return true;
            }
        }
        return false;
    }
    
    // Returns the cached bitmap for this path and size; on a hit the key moves to the front, but
    // only if the deque still lists it.
    private static Bitmap getFromMemory(String path, int w, int h) {
        String cacheKey = buildCacheKey(path, w, h);
        
        synchronized (LOCK) {
            Bitmap bitmap = BITMAP_CACHE.get(cacheKey);
            
            if (bitmap != null && CACHE_KEYS.remove(cacheKey)) {
                CACHE_KEYS.addFirst(cacheKey);
            }
            
            return bitmap;
        }
    }
    
    /**
     * 根据路径删除全局缓存中的此路径<br/>
     *
     * @param path 缓存的路径
     */
    public static synchronized void removePath(String path) {
        // Removes only the first entry equal to path; later duplicates stay.
        if (PATH_LIST == null || PATH_LIST.isEmpty()) {
            return;
        }
        
        int pos = -1;
        for (int i = 0; i < PATH_LIST.size(); i++) {
            String temp = PATH_LIST.get(i);
            if (temp != null && temp.equals(path)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            PATH_LIST.remove(pos);
        }
    }
    
    // Immutable width and height pair; equals compares both and hashCode sums them, so equal sizes
    // always share a hash, while 3×4 and 4×3 also collide.
    public static class ImageSize {
        
        private final int width;
        
        private final int height;
        
        ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
        
        public int getHeight() {
            return height;
        }
        
        public int getWidth() {
            return width;
        }
        
        @Override
        public boolean equals(Object o) {
            if (null == o) {
                return false;
            }
            
            if (!(o instanceof ImageSize)) {
                return false;
            }
            
            ImageSize param = (ImageSize) o;
            return height == param.height && width == param.width;
            
        }
        
        @Override
        public int hashCode() {
            return width + height;
        }
    }
    
    // Mutable request record of path and target size, read by the decode thread; path defaults to
    // an empty string rather than null.
    private static class ImageTask {
        
        private String path = "";
        
        private int width;
        
        private int height;
        
        public int getHeight() {
            return height;
        }
        
        public void setHeight(int height) {
            this.height = height;
        }
        
        public void setPath(String path) {
            this.path = path;
        }
        
        public String getPath() {
            return path;
        }
        
        public void setWidth(int width) {
            this.width = width;
        }
        
        public int getWidth() {
            return width;
        }
    }
}
