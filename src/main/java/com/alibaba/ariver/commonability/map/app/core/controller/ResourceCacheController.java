/*
 * Keeps two small in-memory caches, one for bitmaps and one for strings, keyed by strings. Null or
 * empty keys are ignored on put and always miss on get.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

import java.lang.ref.SoftReference;

public class ResourceCacheController extends BaseMapController {
    /**
     * Values are soft references, so the garbage collector may clear them while the key is still
     * cached. The getters then return null.
     */
    public LruCache<String, SoftReference<Bitmap>> bitmapCache;
    public LruCache<String, SoftReference<String>> stringCache;

    public ResourceCacheController(H5MapContainer container) {
        super(container);
        // LruCache's default sizeOf counts entries, so each cache holds at most 20 keys and evicts
        // the least recently used first.
        int cacheNum = 20;
        bitmapCache = new LruCache<>(cacheNum);
        stringCache = new LruCache<>(cacheNum);
    }

    public String getCachedString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SoftReference<String> value = stringCache.get(key);
        return value != null ? value.get() : null;
    }

    public Bitmap getCachedBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SoftReference<Bitmap> value = bitmapCache.get(key);
        Bitmap bitmap = value != null ? value.get() : null;
        if (bitmap == null) {
            return null;
        }
        // A recycled bitmap cannot be drawn, so it is reported as a miss, though its entry stays
        // in the cache.
        if (bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    public void putCachedString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        stringCache.put(key, new SoftReference<>(value));
    }

    public void putCachedBitmap(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        bitmapCache.put(key, new SoftReference<>(bitmap));
    }
}
