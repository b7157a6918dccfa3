// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): its bitmap sample-size helper, with only what the app calls.
package com.taobao.android.pissarro.crop.util;

import android.graphics.BitmapFactory;

public class a_2 {

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int a(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (reqWidth > 0 && reqHeight > 0
                && halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
