/*
 * Saves the bitmap shown in an ImageView as a PNG into the shared image collection through
 * MediaStore, and reports the outcome with a toast and optional listener callbacks.
 * saveImageWithListener takes the bitmap on the calling thread and asks for write-storage
 * permission on Android 9 and older. It then hands the bitmap to SaveImageTask, which writes in
 * the background and reports in onPostExecute. File names come from the shared timestamp formatter
 * with second resolution.
 */
package com.zalnotra.msg.ui.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.permission.PermissionUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaveUtil {
    /**
     * Locale.ENGLISH keeps the digits in file names ASCII whatever the device language.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);

    public static DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Falls back to the background only when there is no foreground drawable. Any drawable that is
     * not a BitmapDrawable, such as a shape or vector, yields null.
     */
    public static Bitmap getBitmapFromView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if(drawable == null) {
            drawable = imageView.getBackground();
            if(drawable == null) {
                return null;
            }
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public static void saveImage(ImageView imageView) {
        saveImageWithListener(imageView, null);
    }

    public interface ImageSaveListener {
        /**
         * 图片保存成功回调
         */
        void onSuccess();

        void onError();

    }

    public static void saveImageWithListener(final ImageView imageView, final ImageSaveListener listener) {
        // A null view returns silently, with no toast and no callback.
        if(imageView == null) {
            return;
        }
        final Context context = imageView.getContext();
        final Bitmap bitmap = getBitmapFromView(imageView);
        // A missing bitmap shows the failure toast but does not call the listener.
        if(bitmap == null) {
            //图片未加载完成
            Toast.makeText(context.getApplicationContext(),
                    Env.getApplication().getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT)
                    .show();
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On API 28 and below, writing to shared storage needs WRITE_EXTERNAL_STORAGE, so the
            // save runs only from the granted task. The denied task is empty, so a refusal ends
            // with no toast and no listener call.
            PermissionUtil.buildPermissionTask(Env.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationalStr("You need permission to access file")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            new SaveImageTask(context, listener).execute(bitmap);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {

                        }
                    })
                    .execute();
        }else{
            // From Android 10 an app can add its own images to MediaStore without that permission,
            // so the task starts directly.
            new SaveImageTask(context, listener).execute(bitmap);
        }
    }

    /**
     * Result codes pass from doInBackground to onPostExecute: 0 means saved, 1 means the bitmap
     * was null, 2 means an exception occurred while saving.
     */
    public static class SaveImageTask extends AsyncTask<Object, Void, Integer> {

        public Context context;
        public ImageSaveUtil.ImageSaveListener listener;

        public SaveImageTask(Context context, ImageSaveUtil.ImageSaveListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Integer doInBackground(Object... params) {
            // params[0] must be a Bitmap. Any exception from saveToMediaStore, including the
            // IOExceptions it throws itself, becomes code 2.
            Bitmap bmp = (Bitmap) params[0];
            if(bmp != null) {
                try {
                    saveToMediaStore(this.context, bmp);
                } catch(Exception e) {
                    e.printStackTrace();
                    return 2;
                }
            } else {
                return 1;
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            // AsyncTask runs this on the main thread, so the toasts and listener calls happen
            // there. Codes 1 and 2 show the same message and both call onError.
            switch(result) {
                case 0:
                    //图片保存成功
                    Toast.makeText(context.getApplicationContext(),
                            Env.getApplication().getResources().getString(R.string.lazada_im_imagesaved),
                            Toast.LENGTH_SHORT).show();
                    if(listener != null) {
                        listener.onSuccess();
                    }
                    break;
                case 1:
                    //图片未加载完成
                    Toast.makeText(context.getApplicationContext(),
                            Env.getApplication().getResources().getString(R.string.lazada_im_save_failed),
                            Toast.LENGTH_SHORT).show();
                    if(listener != null) {
                        listener.onError();
                    }
                    break;
                case 2:
                    //图片保存失败
                    Toast.makeText(context.getApplicationContext(),
                            Env.getApplication().getResources().getString(R.string.lazada_im_save_failed),
                            Toast.LENGTH_SHORT).show();
                    if(listener != null) {
                        listener.onError();
                    }
                    break;
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void saveToMediaStore(Context context, Bitmap image) throws Exception {
            Uri imageCollection;
            // VOLUME_EXTERNAL_PRIMARY exists from Android 10 only; older versions use the fixed
            // external content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            long currentDate = System.currentTimeMillis();
            // The name follows yyyyMMdd-HHmmss, so two saves within the same second request the
            // same display name.
            String imageFileName = String.format("%s.png", getDateFormat().format(new Date(currentDate)));

            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // DATE_ADDED and DATE_MODIFIED are stored in seconds, so 5,432 ms becomes 5.
            cv.put(MediaStore.Images.Media.DATE_ADDED, currentDate / 1000);
            cv.put(MediaStore.Images.Media.WIDTH, image.getWidth());
            cv.put(MediaStore.Images.Media.HEIGHT, image.getHeight());
            cv.put(MediaStore.Images.Media.DATE_MODIFIED, currentDate / 1000);
            ContentResolver resolver = context.getContentResolver();

            Uri uri = resolver.insert(imageCollection, cv);
            // A null URI means no row was created, and this is reported as an IOException, which
            // becomes code 2.
            if(uri == null) {
                throw new IOException("Couldn't create MediaStore entry");
            }
            // try-with-resources closes the stream before the catch block runs. If compressing or
            // writing fails, the new row is deleted so no empty entry remains, and the exception
            // is rethrown to doInBackground.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                if(!image.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                    throw new IOException("Failed to compress");
                }
            } catch (Exception e) {
                resolver.delete(uri, null, null);
                throw e;
            }
        }
    }
}
