/*
 * Writes a Bitmap as a PNG into a sharebitmap folder under the app's cache directory and returns
 * the file's absolute path; saveBitmapToCache calls getDiskCachePath on every save to pick that
 * cache root.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Uses the external cache directory when external storage is mounted or built in (not
     * removable) and that directory is available, otherwise the internal cache directory.
     */
    public static String getDiskCachePath(Context context) {
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    /**
     * Returns the absolute path of the written PNG, or null if creating or opening the file throws
     * an IOException.
     */
    public static String saveBitmapToCache(Context context, Bitmap image) {
        String path = null;
        String cachePath = getDiskCachePath(context);
        final File file = new File(cachePath + File.separatorChar + "sharebitmap");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // The file is named after the current time in milliseconds, so two saves in the same
        // millisecond share a name and the later one deletes and replaces the earlier file.
        final File pic = new File(file.getAbsolutePath(), System.currentTimeMillis() + ".png");
        if (pic.exists()) {
            pic.delete();
        }
        FileOutputStream fos = null;
        try {
            pic.createNewFile();
            fos = new FileOutputStream(pic);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            path = pic.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }
}
