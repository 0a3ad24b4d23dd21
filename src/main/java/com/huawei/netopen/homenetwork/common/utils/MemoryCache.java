/*
 * Process-wide two-tier bitmap cache held in a double-checked singleton. The strong tier is an
 * LruCache whose budget is one eighth of the maximum heap, counted in bitmap bytes. Whenever it
 * evicts, replaces or removes an entry, entryRemoved keeps the old bitmap in a soft-reference map
 * limited to 10 entries by access order. getBitmap looks in the strong tier first, then in the
 * soft tier; a live soft hit is moved back into the strong tier, and a cleared reference is
 * dropped.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache {

    private static final int MAX_ENTRIES = 10;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed cache to
     * other threads.
     */
    private static volatile MemoryCache instance;

    private final Map<String, SoftReference<Bitmap>> softCache;

    private final LruCache<String, Bitmap> lruCache;

    private MemoryCache() {
        // Example: a 256 MB maximum heap gives a 32 MB budget, measured in the same bytes that
        // sizeOf returns.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        lruCache = new BitmapLruCache(cacheSize);
        // Access order is true, so removeEldestEntry drops the least recently accessed reference
        // once there are more than 10 entries.
        softCache = new CustomSoftCache(MAX_ENTRIES, 0.75f, true);
    }

    public static MemoryCache getInstance() {
        if (null == instance) {
            synchronized (MemoryCache.class) {
                if (null == instance) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        // 找出强引用的缓存
        synchronized (lruCache) {
            Bitmap bitmap = lruCache.get(key);
            // 将命中key放到LruCache的队尾
            if (bitmap != null) {
                // 移动算法：先移除，再添加
                lruCache.remove(key);
                // The remove fires entryRemoved, so a strong hit also leaves a soft copy of the
                // same key in softCache.
                lruCache.put(key, bitmap);
                return bitmap;
            }
        }
        // 找出软引用的缓存
        synchronized (lruCache) {
        // Both locks are held in the order lruCache then softCache; the put below can fire
        // entryRemoved, which locks softCache again on the same thread.
        synchronized (softCache) {
            SoftReference<Bitmap> bitmapReference = softCache.get(key);
            if (bitmapReference != null) {
                Bitmap bitmap = bitmapReference.get();
                // A live bitmap is moved back to the strong tier and its soft entry deleted; a
                // reference the collector has cleared is deleted and null returned.
                if (bitmap != null) {
                    // 将bitmap放回强引用缓存中
                    lruCache.put(key, bitmap);
                    // 从软引用缓存中移除
                    instance.softCache.remove(key);
                    return bitmap;
                }
                instance.softCache.remove(key);
                return null;
            }
        }
        }
        // No entry was found in either tier.
        return null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Null bitmaps are ignored, so neither tier ever stores a null value.
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(key, bitmap);
            }
        }
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        // 返回条目占用的字节数
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            if (bitmap != null) {
                // Bytes used = row bytes × height, e.g. a 100×100 ARGB_8888 bitmap is 400 × 100 =
                // 40,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
            return 0;
        }

        // 条目被移出强引用缓存时回调
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction and also on explicit remove or replacement, so every displaced
            // bitmap is kept in the soft tier.
            if (oldValue != null) {
                synchronized (instance.softCache) {
                    // 被LruCache移出时放到软引用缓存中
                    instance.softCache.put(key, new SoftReference<Bitmap>(oldValue));
                }
            }

        }
    }

    private static class CustomSoftCache extends LinkedHashMap<String, SoftReference<Bitmap>> {
        private static final long serialVersionUID = 1L;

        public CustomSoftCache(int initialCapacity, float loadFactor, boolean accessOrder) {
            super(initialCapacity, loadFactor, accessOrder);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
            // Caps the soft tier at MAX_ENTRIES (10) references.
            return this.size() > MAX_ENTRIES;
        }
    }

}
