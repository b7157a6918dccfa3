package com.alibaba.triver.kit.alibaba.utils;

import android.graphics.Bitmap;

/** Stand-in for the mini-app container kit (triver) SDK: BlurTool, with what the app calls. */
public class BlurTool {
    public static void b(Bitmap bitmap, int value, Object arg) {
    }

    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap bitmap);
    }
}
