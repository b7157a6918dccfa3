/*
 * Reads image dimensions without loading pixels, by setting inJustDecodeBounds so BitmapFactory
 * fills only the out fields of an Options object. decodeBounds does this on the calling thread.
 * decodeBoundsAsync shares one Options object between a BitmapDecodeTask on a new single-thread
 * executor and a 500 ms delayed fallback, and the callback's done flag decides whether that
 * fallback still reports.
 */
package com.global.seller.center.middleware.kit.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppContext2;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapDecodeUtils {

    public static BitmapFactory.Options decodeBounds(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("content://")) {
            try (InputStream is = AppContext2.getContext().getContentResolver().openInputStream(Uri.parse(filePath))) {
                BitmapFactory.decodeStream(is, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(filePath, options);
        }
        return options;
    }

    public static void decodeBoundsAsync(final String filePath, final BitmapDecodeCallback callback) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 超时后以当前结果回调
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fallback hands over the shared options as they stand at 500 ms, possibly
                // before the decode has written them, unless onDecodeComplete has already set
                // done.
                if (null != callback && !callback.done) {
                    callback.onDecodeComplete(options);
                }
            }
        }, 500);

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BitmapDecodeTask(filePath, options, callback, executor));
    }

    public abstract static class BitmapDecodeCallback {
        public boolean done = false;

        public void onDecodeComplete(BitmapFactory.Options options) {
            // Subclasses keep the 500 ms fallback from reporting a second time only if their
            // override calls super.
            done = true;
        }
    }
}
