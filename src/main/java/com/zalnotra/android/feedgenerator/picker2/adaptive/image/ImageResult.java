package com.zalnotra.android.feedgenerator.picker2.adaptive.image;

import android.graphics.drawable.Drawable;

/**
 * A loaded image: its drawable and the url it came from.
 */
public class ImageResult {
    private Drawable drawable;
    private String url;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
