/*
 * Loads share images that are already inside the app: a drawable resource id or raw bytes are
 * decoded into a bitmap, which goes to the inherited execute step for writing. Nothing is
 * downloaded. When decoding gives no bitmap, the failure goes to analytics and the listener
 * instead.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;

/**
 * Decodes an image given as a drawable resource or as bytes, then writes it to a local file like
 * BitmapLoaderTask.
 */
public class ResourceAsyncTask extends BitmapLoaderTask {

    @Override
    public void preExecute(MediaImage image) {
        Bitmap bitmap = null;
        try {
            // A resource id above zero wins over bytes; bytes are used only when present and
            // non-empty.
            if (image.getImageResource() > 0) {
                bitmap = BitmapFactory.decodeResource(ShareInitializer.getInstance().getApplication().getResources(),
                        image.getImageResource());
            } else if (image.getImageByte() != null && image.getImageByte().length > 0) {
                bitmap = BitmapFactory.decodeByteArray(image.getImageByte(), 0, image.getImageByte().length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A thrown exception and a null decode result both end here: analytics gets the failure,
        // the listener gets false, and execute is skipped.
        if (bitmap == null) {
            ShareAnalytics.lazada_share_sdk_pic_sync_result("RESOURCE", "decode failed");
            if (loaderListener != null) {
                loaderListener.onComplete(false);
            }
            return;
        }
        execute(bitmap);
    }
}
