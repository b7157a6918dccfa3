// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): ExternalAdapterImageProvider, with only what the app calls.
package com.taobao.android.fcanvas.integration.image;

import android.graphics.Bitmap;

import java.util.Map;

public interface ExternalAdapterImageProvider {
    Request fetchImage(String url, int width, int height, Map<String, String> sizeControlMap, Map<String, String> extra, Response response);

    /** A fetch under way, which the canvas may cancel. */
    interface Request {
        void cancel();
    }

    /** Where the provider hands the fetched image (null when it failed). */
    interface Response {
        void finish(Image image);
    }

    /** A fetched image. */
    class Image {
        private final Bitmap bitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
