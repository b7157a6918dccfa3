/*
 * Prepares an image that already has a local file. When a download dir is set and the file path
 * does not contain it, the file is decoded and passed to the parent task, which copies it into the
 * cache and builds the URI in the background. Otherwise the existing file is wrapped in a
 * FileProvider URI right away, and the listener is told synchronously.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.FileProvider;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.LLog;

public class LocalFileLoaderTask extends BitmapLoaderTask {

    @Override
    public void preExecute(MediaImage image) {
        try {
            if (image.getDownloadDir() != null && !image.getLocalImageFile().getPath().contains(image.getDownloadDir())){
                Bitmap bitmap = BitmapFactory.decodeFile(image.getLocalImageFile().getPath());
                // If decoding yields null, the code falls through and exposes the original file
                // directly.
                if (bitmap != null){
                    execute(bitmap);
                    return;
                }
            }

            long s = System.currentTimeMillis();
            image.setLocalImageUri(FileProvider.getUriForFile(ShareInitializer.getInstance().getApplication(), ShareInitializer.getInstance().getApplication().getPackageName() + ShareFileProvider.AUTHORITIES, image.getLocalImageFile()));
            LLog.w("SHARE_SDK", "decode file cast: " + (System.currentTimeMillis() - s));
            if (loaderListener != null){
                loaderListener.onComplete(true);
            }
        } catch (Exception e){
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_pic_sync_result("FILE", e.getMessage());
            if (loaderListener != null){
                loaderListener.onComplete(false);
            }
        }
    }
}
