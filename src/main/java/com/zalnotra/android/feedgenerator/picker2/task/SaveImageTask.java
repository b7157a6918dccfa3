/*
 * Saves one bitmap to a file in the background and returns the saved path, or null. Unless artwork
 * mode is on, the bitmap is first scaled down to fit the size from
 * AliyunOssFileManager.getBitmapSize. The context is held weakly, so the task does not keep it
 * alive, and the task returns null once it is gone.
 */
package com.zalnotra.android.feedgenerator.picker2.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.taobao.android.pissarro.external.BitmapSize;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.oss.AliyunOssTokenManager;

import app.util5.AliyunOssFileManager;

public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
    private WeakReference<Context> mContextRef;

    public SaveImageTask(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        Context context = mContextRef.get();
        if(context == null) {
            return null;
        }

        BitmapSize options = AliyunOssFileManager.getBitmapSize(context);
        // Only the first bitmap is used, and a null one gives a null path.
        if (bitmaps[0] == null) {
            return null;
        }
        if (!Pissarro.instance().isArtwork() && (bitmaps[0].getWidth() > options.getWidth()
                || bitmaps[0].getHeight() > options.getHeight())) {
            Matrix matrix = new Matrix();
            float wScale = 1.0f * options.getWidth() / bitmaps[0].getWidth();
            float hScale = 1.0f * options.getHeight() / bitmaps[0].getHeight();
            // The smaller ratio keeps the shape and fits both limits. A 4000x3000 bitmap with a
            // 2000x2000 limit gives 0.5 and 0.667, so it becomes 2000x1500.
            float scale = Math.min(wScale, hScale);
            matrix.setScale(scale, scale);
            try {
                bitmaps[0] = Bitmap.createBitmap(bitmaps[0], 0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight(), matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // The file name is the current millisecond timestamp alone.
        String imageFullName = String.valueOf(new Date().getTime());
        return AliyunOssTokenManager.saveBitmap(context, bitmaps[0], imageFullName);
    }
}
