// Stand-in for the AliWeex engine SDK (outside code that no registry serves): blurs a bitmap off the main
// thread (by scaling it down and back up) and hands the result over on the main thread.
package com.alibaba.aliweex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class BlurTool {
    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap result);
    }

    public static void asyncBlur(Bitmap source, int radius, OnBlurCompleteListener listener) {
        b(source, radius, listener);
    }

    public static void b(Bitmap source, int radius, OnBlurCompleteListener listener) {
        new Thread(() -> {
            Bitmap result = blur(source, radius);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onBlurComplete(result);
                }
            });
        }, "blur").start();
    }

    private static Bitmap blur(Bitmap source, int radius) {
        if (source == null || radius <= 0) {
            return source;
        }
        int w = Math.max(1, source.getWidth() / (radius + 1));
        int h = Math.max(1, source.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
