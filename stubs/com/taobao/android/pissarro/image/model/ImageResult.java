// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ImageResult, with only what the app calls.
package com.taobao.android.pissarro.image.model;

import android.graphics.drawable.Drawable;

public class ImageResult {
    private Drawable drawable;

    public Drawable getDrawable() { return drawable; }

    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
}
