// Stand-in for the messaging SDK (outside code that no registry serves): BitmapUtil, with only what the app calls.
package com.taobao.message.opensdk.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** The bitmap scaled to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
