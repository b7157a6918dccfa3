// Stand-in for the messaging SDK (outside code that no registry serves): BitmapUtil, with only what the app calls.
package com.taobao.message.opensdk.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static Object zoomBitmap(Bitmap p0, Object p1, Object p2) { return null; }
}
