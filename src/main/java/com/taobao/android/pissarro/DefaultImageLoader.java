/*
 * Bridges the picker's image-loader interface to the feed generator picker's default loader,
 * created once per instance. Each display call converts the picker's ImageOptions into that
 * loader's options. The listener form also copies the result's drawable into the picker's own
 * ImageResult before passing success on, and forwards failure unchanged.
 */
package com.taobao.android.pissarro;

import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.image.model.ImageResult;

import image.ImageOptions;

/**
 * The picker's own image loader: hands each load to the feed generator picker's loader with the same options.
 */
class DefaultImageLoader implements com.taobao.android.pissarro.adaptive.image.ImageLoader {

    private final com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoader delegate =
            new com.zalnotra.android.feedgenerator.picker2.adaptive.impl.DefaultImageLoader();

    @Override
    public void display(String url, ImageOptions options, ImageView imageView) {
        delegate.display(url, convert(options), imageView);
    }

    @Override
    public void display(String url, ImageOptions options, final ImageLoaderListener listener) {
        delegate.display(url, convert(options),
                new com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoaderListener() {
                    @Override
                    public void onSuccess(com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageResult result) {
                        // The picker's listener takes its own ImageResult type, so only the
                        // drawable is carried over from the other loader's result.
                        ImageResult imageResult = new ImageResult();
                        imageResult.setDrawable(result.getDrawable());
                        listener.onSuccess(imageResult);
                    }

                    @Override
                    public void onFailure() {
                        listener.onFailure();
                    }
                });
    }

    private static com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions convert(ImageOptions options) {
        com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions.Builder builder =
                new com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions.Builder();
        // Without options, the other loader gets the defaults of an empty builder.
        if (options == null) {
            return builder.build();
        }
        builder.placeholder(options.getPlaceholderResId());
        // Only thumbnail options switch the builder into its thumbnail mode; otherwise the
        // builder's default is kept.
        if (options.isThumbnail()) {
            builder.asThembnail();
        }
        // The size is overridden when either side is positive, and a zero side is passed through
        // as it is.
        if (options.getWidth() > 0 || options.getHeight() > 0) {
            builder.override(options.getHeight(), options.getWidth());
        }
        return builder.build();
    }
}
