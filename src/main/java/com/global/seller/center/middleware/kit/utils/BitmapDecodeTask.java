package com.global.seller.center.middleware.kit.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppContext2;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class BitmapDecodeTask implements Runnable {
    public final String filePath;
    public final BitmapFactory.Options options;
    public final BitmapDecodeUtils.BitmapDecodeCallback callback;
    public final ExecutorService executor;

    public BitmapDecodeTask(String filePath, BitmapFactory.Options options, BitmapDecodeUtils.BitmapDecodeCallback callback, ExecutorService executor) {
        this.filePath = filePath;
        this.options = options;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("content://")) {
            try (InputStream in = AppContext2.getContext().getContentResolver().openInputStream(Uri.parse(filePath))) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(filePath, options);
        }
        // Reached after either branch, including when opening the stream throws, so completion is
        // always posted.
        AppContext2.post(new DecodeCompleteRunnable(this));
    }
}
