/*
 * Immutable set of load settings built through the nested builder: a placeholder resource,
 * thumbnail mode, an optional target size and whether the source is a network image. Loaders read
 * it only through the getters, and a null override size means no fixed size was asked for.
 */
package com.zalnotra.android.feedgenerator.picker2.adaptive.image;

import com.shop.sellercenter.R;

public class ImageOptions {

    public static class OverrideSize {
        public int width;
        public int height;
        /**
         * Takes height before width, matching the builder's override order.
         */
        public OverrideSize(int h, int w) {
            height = h;
            width = w;
        }
    }

    private int placeholderResId;
    private boolean thumbnail;
    private OverrideSize overrideSize;
    private boolean networkImage;
    public ImageOptions(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.thumbnail = builder.thumbnail;
        this.overrideSize = builder.overrideSize;
        this.networkImage = builder.networkImage;
    }

    public OverrideSize getOverrideSize() {
        return overrideSize;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public boolean isNetworkImage() {
        return networkImage;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public static class Builder {
        /**
         * Defaults to the picker placeholder, so a loader draws one unless placeholder(0) is set.
         */
        private int placeholderResId = R.drawable.pissarro_placeholder;
        private boolean thumbnail;
        private OverrideSize overrideSize;
        private boolean networkImage;
        public Builder() {
        }

        public Builder placeholder(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        /**
         * Replaces any earlier size, with height first: override(200, 100) gives height 200 and
         * width 100.
         */
        public Builder override(int height, int width) {
            overrideSize = new OverrideSize(height, width);
            return this;
        }

        public Builder asThembnail() {
            thumbnail = true;
            return this;
        }

        public Builder asNetworkImage() {
            networkImage = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
