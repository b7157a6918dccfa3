/*
 * Loads a share image given by URL through the Phenix image library. On the final success event
 * the bitmap goes to the inherited execute step for writing. Failure, or a success that carries no
 * bitmap, is reported to analytics with its reason and as false to the listener, if one is set.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.media.MediaImage;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Downloads the image URL, then writes the bitmap to a local file like BitmapLoaderTask.
 */
public class UrlLoaderTask extends BitmapLoaderTask {

    @Override
    public void preExecute(final MediaImage image) {
        Phenix.instance().load(image.getImageUrl())
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // Intermediate results are skipped, so only the final event leads to
                        // execute or fail.
                        if (event.isIntermediate()) {
                            return true;
                        }
                        BitmapDrawable drawable = event.getDrawable();
                        // A success event without a drawable or bitmap is treated as a failure
                        // rather than passed on.
                        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
                        if (bitmap != null) {
                            execute(bitmap);
                        } else {
                            fail("empty image");
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        fail("download failed");
                        return true;
                    }
                })
                .fetch();
    }

    /**
     * Both failure paths share this: analytics records the loader kind and reason, then the
     * listener, if set, gets false.
     */
    private void fail(String reason) {
        ShareAnalytics.lazada_share_sdk_pic_sync_result("URL", reason);
        if (loaderListener != null) {
            loaderListener.onComplete(false);
        }
    }
}
