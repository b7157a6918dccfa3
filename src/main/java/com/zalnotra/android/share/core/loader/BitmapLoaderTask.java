/*
 * Writes a share image's bitmap to a local cache file on a background thread and exposes that file
 * through a FileProvider content URI. load stores the image and listener, then preExecute starts
 * the task with the image's bitmap. doInBackground picks the file, writes it unless it already
 * exists, and builds the URI. onPostExecute stores the URI on the image and tells the listener
 * whether one was produced. The image and listener fields are shared by these steps, so load must
 * run before execution, and, as with any AsyncTask, each instance runs once.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.analytics.utils.MD5Utils;
import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.FileUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.io.File;

public class BitmapLoaderTask extends AsyncTask<Bitmap, String, Uri> implements ImageLoader<Boolean> {

    public MediaImage image;
    public LoaderListener<Boolean> loaderListener;

    /**
     * Names the file after the MD5 hex of the image URL, so the same URL always maps to the same
     * cache file; a URL ending in png gives the digest plus .png. With no URL the current time in
     * milliseconds plus .jpg is used, so nothing is reused.
     */
    public String getFileName(){
        if (!StringUtil.isNull(image.getImageUrl())){
            return MD5Utils.getMd5Hex(image.getImageUrl().getBytes()) + getFileSuffix(image.getImageUrl());
        }

        return System.currentTimeMillis() + getFileSuffix(image.getImageUrl());
    }

    /**
     * The suffix test ignores case and looks at the whole string, so any path ending in png or
     * webp maps to that type, while null, empty or anything else maps to .jpg.
     */
    private String getFileSuffix(String path){
        if (TextUtils.isEmpty(path)){
            return ".jpg";
        }

        String value = path.toUpperCase();
        if (value.endsWith("PNG")){
            return ".png";
        }

        if (value.endsWith("WEBP")){
            return ".webp";
        }

        return ".jpg";
    }

    /**
     * Tries the image's download dir first when it is set. Otherwise it uses the external cache
     * dir when storage is mounted or not removable, and falls back to the internal cache dir,
     * inside a share subfolder. An exception on the download-dir path falls through to the cache
     * dirs, and null is returned when no base dir exists.
     */
    private File genLocalFileByURL(String filename){
        File file = null;

        String dir = image.getDownloadDir();
        try {
            if (!TextUtils.isEmpty(dir)){
                file = new File(dir);
                if (!file.exists()){
                    file.mkdir();
                }

                return new File(file, filename);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            file = ShareInitializer.getInstance().getApplication().getExternalCacheDir();
        } else {
            file = null;
        }

        if (file == null || !file.exists()) {
            file = ShareInitializer.getInstance().getApplication().getCacheDir();
        }

        if (file != null && file.exists()) {
            file = new File(file, "share");
            if (!file.exists()){
                file.mkdir();
            }

            file = new File(file, filename);
            // A directory at the target path would stand where the image file must go, so it is
            // removed first.
            if (file.isDirectory()){
                file.delete();
            }

            return file;
        }

        return null;
    }

    /**
     * Both fields are set before execution because doInBackground and onPostExecute read them.
     */
    @Override
    public void load(MediaImage image, LoaderListener<Boolean> loaderListener) {
        this.image = image;
        this.loaderListener = loaderListener;

        preExecute(image);
    }

    public void preExecute(MediaImage image){
        execute(image.getImageBitmap());
    }

    @Override
    public Uri doInBackground(Bitmap... params) {

        try {
            File file = genLocalFileByURL(getFileName());
            image.setLocalImageFile(file);
            image.setImageBitmap(params[0]);
            // An existing file is taken to hold the same image from an earlier run, since the name
            // comes from the URL digest.
            if (file != null && file.exists()){
                //already cached before
                // nothing to do.
            } else {
                // The empty default keeps a null URL on the JPEG branch.
                String value = "";
                if (image.getImageUrl() != null){
                    value = image.getImageUrl().toUpperCase();
                }
                if (value.endsWith("PNG")) {
                    FileUtils.writeBitmapToFile(params[0], file, 100, Bitmap.CompressFormat.PNG);
                } else if (value.endsWith("WEBP")) {
                    FileUtils.writeBitmapToFile(params[0], file, 100, Bitmap.CompressFormat.WEBP);
                } else {
                    FileUtils.writeBitmapToFile(params[0], file, 100, Bitmap.CompressFormat.JPEG);
                }
            }

            // getUriForFile throws when no provider is declared for this authority, and that
            // exception lands in the catch below.
            return FileProvider.getUriForFile(ShareInitializer.getInstance().getApplication(), ShareInitializer.getInstance().getApplication().getPackageName() + ShareFileProvider.AUTHORITIES, file);
        } catch (Exception e) {
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_pic_sync_result("BITMAP", e.getMessage());
            return null;
        }
    }

    @Override
    public void onPostExecute(Uri s) {
        super.onPostExecute(s);

        image.setLocalImageUri(s);

        if (loaderListener != null){
            loaderListener.onComplete(s != null);
        }

        LLog.w("SHARE_SDK", "write local file path: " + s);
    }
}
