package com.alibaba.ariver.zebra;

import android.graphics.Bitmap;

/** Stand-in for the mini-app container kernel (ariver) SDK: ZebraLoader, with what the app calls. */
public class ZebraLoader {
    public void c(String string, Object arg) {
    }

    public interface OnLoadImageCallback {
        void onComplete(Bitmap bitmap);
    }
}
