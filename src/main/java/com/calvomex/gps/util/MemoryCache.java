/*
 * Keeps bitmaps in one process-wide LRU cache whose budget is a tenth of the maximum heap, counted
 * in bytes through sizeOf; keys pass through StringUtils.getKey on both put and get so lookups
 * match.
 */
package com.calvomex.gps.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryCache {
    private static MemoryCache instance = new MemoryCache();

    public static MemoryCache getInstance() {
        return instance;
    }

    private MemoryCache() {
    }

    private static final int DEFAULT_SIZE = (int) (Runtime.getRuntime().maxMemory() / 10);

    private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(DEFAULT_SIZE) {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes per row times rows; a 100x100 ARGB_8888 bitmap counts 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public void put(String key, Bitmap bm) {

        lruCache.put(StringUtils.getKey(key), bm);
    }

    public Bitmap get(String key) {
        return lruCache.get(StringUtils.getKey(key));
    }

    public void clear() {
        lruCache.evictAll();
    }
}
