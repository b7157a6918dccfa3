/*
 * An item node whose cache is a bitmap read through the catalog's service from the cover
 * metadata's path, held only through a SoftReference. The read runs on an io thread and its result
 * is handled on the main thread.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import android.graphics.Bitmap;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

public class CoverItemContentNode extends ItemContentNode {
    private SoftReference<Bitmap> bmp;

    public CoverItemContentNode(DownloadableContentCatalog catalog, int type, ContentMetadata metadata) {
        super(catalog, type, metadata);
    }

    @Override
    public Disposable doLoadCache() {
        DownloadableContentService service = catalog.getService();
        // The service gets the metadata index times three, so index 2 asks for 6. The metadata
        // must be CoverContentMetadata or the cast throws.
        return service.getBitmapRef(((CoverContentMetadata)metadata).path, ((CoverContentMetadata)metadata).index * 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SoftReference<Bitmap>>() {
                    @Override
                    public void accept(SoftReference<Bitmap> ref) throws Exception {
                        // The catalog is notified here and again inside onCacheLoadResult, once
                        // before the cache bit is set and once after.
                        bmp = ref;
                        catalog.onNodeChanged(CoverItemContentNode.this);
                        onCacheLoadResult(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On error no bitmap is stored and the cache bit stays clear.
                        onCacheLoadResult(false);
                    }
                });
    }

    /**
     * Returns null before loading and after the garbage collector clears the soft reference. In
     * the second case the cache bit stays set.
     */
    public Bitmap getBitmap() {
        if (bmp == null || bmp.get() == null)
            return null;

        return bmp.get();
    }
}
