/*
 * An immutable value that is normally built through the nested Builder. Any option that isn't set
 * stays at its Java default: placeholder 0, size 0 by 0, no thumbnail and no centre crop. Builder
 * never assigns thumbnail, so it stays false in what Builder produces.
 */
package image;

/**
 * How the image picker loads one picture: placeholder, target size, thumbnail, centre crop.
 */
public class ImageOptions {

    private final int placeholderResId;
    private final int width;
    private final int height;
    private final boolean thumbnail;
    private final boolean centerCrop;

    /**
     * This is protected, so outside code gets instances through Builder or a subclass.
     */
    protected ImageOptions(int placeholderResId, int width, int height, boolean thumbnail, boolean centerCrop) {
        this.placeholderResId = placeholderResId;
        this.width = width;
        this.height = height;
        this.thumbnail = thumbnail;
        this.centerCrop = centerCrop;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    /**
     * Each setter returns the builder, so calls can be chained. centerCrop can only turn cropping
     * on.
     */
    public static class Builder {
        private int placeholderResId;
        private int width;
        private int height;
        private boolean thumbnail;
        private boolean centerCrop;

        public Builder setPlaceholder(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This has the same effect as setSize; for example, size(200, 100) sets width 200 and
         * height 100.
         */
        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        /**
         * The current values are copied into a new object. Changing the builder afterwards leaves
         * options already built unchanged.
         */
        public ImageOptions build() {
            return new ImageOptions(placeholderResId, width, height, thumbnail, centerCrop);
        }
    }
}
