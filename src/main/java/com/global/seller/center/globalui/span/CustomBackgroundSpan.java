package com.global.seller.center.globalui.span;

import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;

/**
 * A clickable span that shows a background while it is pressed; the text view gives it the
 * background drawable and tells it press and release.
 */
public abstract class CustomBackgroundSpan extends ClickableSpan {

    private static final int[] PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] RELEASED = {android.R.attr.state_enabled};

    public Drawable background;

    public void onPress(int x, int y, int left, int top, int right, int bottom) {
        if (background != null) {
            background.setBounds(left, top, right, bottom);
            background.setHotspot(x, y);
            background.setState(PRESSED);
        }
    }

    public void onRelease() {
        if (background != null) {
            background.setState(RELEASED);
        }
    }
}
