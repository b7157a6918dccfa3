package com.global.seller.center.globalui.xpopup.interfaces;

/**
 * Told while a photo is dragged vertically, and when it is let go far enough to close.
 */
public interface OnDragChangeListener {
    void onRelease();

    /**
     * @param dy       the distance dragged
     * @param scale    the photo's scale for that distance
     * @param fraction how far the drag is towards closing, 0 to 1
     */
    void onDragChange(int dy, float scale, float fraction);
}
