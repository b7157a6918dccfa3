package app.shared.core.pissarro.adaptive.image;

import image.ImageOptions;

/**
 * Image options as the editor panels build them: a placeholder, thumbnail decoding and a size.
 */
public class DisplayOptions extends ImageOptions {

    DisplayOptions(int placeholderResId, int width, int height, boolean thumbnail, boolean centerCrop) {
        super(placeholderResId, width, height, thumbnail, centerCrop);
    }

    public static class Builder {
        private int placeholderResId;
        private int width;
        private int height;
        private boolean thumbnail;
        private boolean centerCrop;

        /** The loader's defaults: no placeholder, full size. */
        public Builder applyDefaults() {
            placeholderResId = 0;
            width = 0;
            height = 0;
            thumbnail = false;
            centerCrop = false;
            return this;
        }

        public Builder placeholder(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        /** The loader sets images without a fade in any case. */
        public Builder noFade() {
            return this;
        }

        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Builder asThumbnail() {
            this.thumbnail = true;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Decodes at most this width and height. */
        public Builder override(int width, int height) {
            return size(width, height);
        }

        public DisplayOptions build() {
            return new DisplayOptions(placeholderResId, width, height, thumbnail, centerCrop);
        }
    }
}
