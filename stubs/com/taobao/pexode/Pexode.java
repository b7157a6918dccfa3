// Stand-in for the Pexode image decoding SDK (outside code that no registry serves): images are
// decoded by Android's BitmapFactory, so there is nothing to set up.
package com.taobao.pexode;

import android.app.Application;

public class Pexode {
    public static void v(Application application) {
    }

    public static void y(java.lang.Object p0) { }

    /** Whether a format decodes here: Android's BitmapFactory reads WebP, with and without alpha. */
    public static boolean a(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/webp");
    }
}
