/*
 * Keeps decoded bitmaps keyed by URL in an LruCache that counts its capacity in bytes; once the
 * total passes maxMemory/8, the least recently used bitmaps are evicted.
 */
package com.dc.wall.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by URL, up to an eighth of the heap
 */
class MemoryCache {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            // Size is the bitmap's byte count, e.g. 64x64 ARGB_8888 counts 16384.
            return bitmap.getByteCount();
        }
    };

    Bitmap get(String url) {
        return cache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
