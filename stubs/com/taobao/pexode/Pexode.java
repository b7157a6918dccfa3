// Stand-in for the Pexode image decoding SDK (outside code that no registry serves): images are
// decoded by Android's BitmapFactory, so there is nothing to set up.
package com.taobao.pexode;

import android.app.Application;

public class Pexode {
    public static void v(Application application) {
    }

    public static void y(java.lang.Object p0) { }

    /** Whether images of the type can be decoded: Android's decoder reads them all. */
    public static boolean a(com.taobao.pexode.mimetype.a_2 type) {
        return true;
    }
}
