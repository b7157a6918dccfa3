/*
 * Builds RVBitmapDescriptor objects from a bitmap, a resource id or a view. It goes through the
 * static bitmap descriptor factory of the SDK that matches a MapSDKContext. Resource lookups can
 * use a static LRU cache of up to 20 bitmaps, keyed by resource id and held through soft
 * references. The ta_map_res_bmp_cache config, read once, switches that cache on or off. Each
 * method returns null when no factory exists or the SDK returns no descriptor.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

import java.lang.ref.SoftReference;

import config.ConfigUtils;
import provider.MapSDKFactories;

/**
 * 描述符工厂
 *
 */

public class RVBitmapDescriptorFactory {

    // if 1, then on; if 0, then off; otherwise unknown
    private static int sResourceBitmapCacheEnabled = -1;

    /**
     * The capacity of 20 counts entries, not bytes, because sizeOf is not overridden. Soft
     * references let the garbage collector reclaim bitmaps under memory pressure, so a cache hit
     * can still yield null.
     */
    private final static LruCache<Integer, SoftReference<Bitmap>> sResourceBitmapCaches =
            new LruCache<>(20);

    /**
     *
     * @see IBitmapDescriptorFactory#fromBitmap(Bitmap)
     *
     * @param mapSDKContext sdk context
     * @param bitmap source bitmap
     * @return descriptor
     */
    public static RVBitmapDescriptor fromBitmap(MapSDKContext mapSDKContext, Bitmap bitmap) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(mapSDKContext);
        if (factory != null) {
            IBitmapDescriptor descriptor = factory.fromBitmap(bitmap);
            if (descriptor != null) {
                return new RVBitmapDescriptor(descriptor);
            }
        }
        return null;
    }

    /**
     *
     * @see IBitmapDescriptorFactory#fromResource(int)
     *
     * @param mapSDKContext sdk context
     * @param resId resource id
     * @return descriptor
     */
    public static RVBitmapDescriptor fromResource(MapSDKContext mapSDKContext, int resId) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(mapSDKContext);
        if (factory != null) {
            // The flag is resolved once per call, so the same decision governs both reading and
            // filling the cache.
            boolean enableCache = isResourceBitmapCacheEnabled();
            Bitmap cacheBitmap = null;
            if (enableCache) {
                // try to get bitmap in cache first
                SoftReference<Bitmap> bitmapRef = sResourceBitmapCaches.get(resId);
                if (bitmapRef != null) {
                    cacheBitmap = bitmapRef.get();
                }
            }

            // A cleared soft reference or a recycled bitmap counts as a miss. On a hit the
            // descriptor comes from fromBitmap, and a null result there returns null without
            // trying the resource.
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                IBitmapDescriptor descriptor = factory.fromBitmap(cacheBitmap);
                if (descriptor != null) {
                    return new RVBitmapDescriptor(descriptor);
                }
            } else {
                // fall back to directly to use resource
                IBitmapDescriptor descriptor = factory.fromResource(resId);
                if (descriptor != null) {
                    if (enableCache) {
                        // try to put cache for next time
                        Bitmap bitmap = descriptor.getBitmap();
                        if (bitmap != null) {
                            // The cache stores the bitmap made by Bitmap.createBitmap from the
                            // descriptor's bitmap. put replaces any older entry for the same id.
                            Bitmap cachedBitmap = Bitmap.createBitmap(bitmap); // copy
                            sResourceBitmapCaches.put(resId, new SoftReference<>(cachedBitmap));
                        }
                    }

                    return new RVBitmapDescriptor(descriptor);
                }
            }
        }
        return null;
    }

    /**
     *
     * @see IBitmapDescriptorFactory#fromView(View)
     *
     * @param mapSDKContext sdk context
     * @param view given view that will be used as bitmap
     * @return descriptor
     */
    public static RVBitmapDescriptor fromView(MapSDKContext mapSDKContext, View view) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(mapSDKContext);
        if (factory != null) {
            IBitmapDescriptor descriptor = factory.fromView(view);
            if (descriptor != null) {
                return new RVBitmapDescriptor(descriptor);
            }
        }
        return null;
    }

    private static IBitmapDescriptorFactory getBitmapDescriptorFactory(MapSDKContext mapSDKContext) {
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(mapSDKContext);
        return factory != null ? factory.staticBitmapDescriptorFactory() : null;
    }

    private static boolean isResourceBitmapCacheEnabled() {
        // -1 means the config has not been read yet. The first call stores 1 or 0, so later config
        // changes are not seen.
        if (sResourceBitmapCacheEnabled == -1) {
            boolean enabled = ConfigUtils.getBoolean("ta_map_res_bmp_cache", true);
            sResourceBitmapCacheEnabled = enabled ? 1 : 0;
        }
        return sResourceBitmapCacheEnabled == 1;
    }
}
