/*
 * Background task that turns one picked MediaImage into an Image. The Image's path points to a
 * file within the size from AliyunOssFileManager.getBitmapSize, turned upright according to EXIF.
 * It first decodes only the bounds and keeps the original path when no work is needed. Otherwise
 * it decodes a sampled bitmap, rotates it, saves it through AliyunOssTokenManager.saveBitmap and
 * returns the new path. The config is read from the singleton once, in the constructor, so it must
 * be set before the task is created.
 */
package com.zalnotra.android.feedgenerator.picker2.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.taobao.android.pissarro.external.BitmapSize;

import app.oss.AliyunOssTokenManager;

import app.util5.AliyunOssFileManager;

import app.util7.MimeTypeUtils;

public class CompressTask extends AsyncTask<MediaImage,Void,Image> {
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private Config mConfig;
    public CompressTask(Context context) {
        mContext = context;
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public Image doInBackground(MediaImage... params) {
        // Only the first parameter is processed, so each task handles one image.
        MediaImage mediaImage = params[0];
        String path = mediaImage.getPath();
        Image image = new Image();
        image.setPath(path);
        image.setSequence(mediaImage.getSequence());
        // EXIF rotation of the source. A non-zero value forces a decode and save so the stored
        // pixels are upright.
        int degree = Utils.readExifInterface(path);

        // A GIF skips compression and keeps its original path only when the config supports GIF
        // and the path is a media URI.
        if(!(mConfig.isSupportGif() && MimeTypeUtils.isGif(mediaImage.getMimeType()) && Utils.isMediaImageUri(path))) {
            // 压缩后的最大尺寸
            BitmapSize options = AliyunOssFileManager.getBitmapSize(mContext);

            //只decode
            BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
            decodeBoundsOptions.inJustDecodeBounds = true;
            //load bounds quickly
            Utils.decodeBitmap(mContext, path, decodeBoundsOptions);
            // Fast path: an unrotated JPEG file path that already fits is returned untouched. For
            // example, a 1000x800 JPEG with a 1280x1280 limit is never fully decoded.
            if (decodeBoundsOptions.outWidth <= options.getWidth()
                    && decodeBoundsOptions.outHeight <= options.getHeight()
                    && MimeTypeUtils.isJpeg(mediaImage.getMimeType())
                    && degree == 0
                    && !Utils.isMediaImageUri(path)) {
                return image;
            }

            decodeBoundsOptions.inSampleSize = com.taobao.android.pissarro.crop.util.a_2.a(decodeBoundsOptions, options.getWidth(), options.getHeight());
            // The second decode loads real pixels at the sample size set above.
            decodeBoundsOptions.inJustDecodeBounds = false;

            try {
                Bitmap bitmap = Utils.decodeBitmap(mContext, path, decodeBoundsOptions);
                if (bitmap == null) {
                    // If decoding fails, the original path is kept.
                    return image;
                }
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.setRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                // The name is the sum, not the concatenation, of the time and this task's hash
                // code: 1000 plus 42 gives "1042".
                String imageFullName = String.valueOf(System.currentTimeMillis() + hashCode());
                path = AliyunOssTokenManager.saveBitmap(mContext, bitmap, imageFullName);
                image.setPath(path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return image;
    }
}
