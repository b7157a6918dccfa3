package com.global.seller.center.globalui.xpopup.interfaces;

import com.global.seller.center.globalui.xpopup.core.ImageViewerPopupView;

/**
 * Told when the image viewer pages to another image, so the caller can point it at that image's
 * source view.
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
