/*
 * Loads images either into an ImageView or through an ImageListener callback.
 */
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IImageProxy extends Proxiable {
    void setImageUrl(ImageView imageView, String url, ImageOptions2 options);

    void loadImage(String url, ImageOptions2 options, ImageListener imageListener);

    /**
     * Public mutable fields that set width, corner radius, circle cropping and a URL for a
     * request.
     */
    class ImageOptions2 {
        public int width;
        public int radius;
        public boolean circle;
        public String url;
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }
}
