// Stand-in for the Phenix image loading SDK (outside code that no registry serves): changes a decoded image before
// it is shown.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    /** Gives bitmaps for a processor to draw into. */
    class BitmapSupplier {
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        }
    }

    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);
}
