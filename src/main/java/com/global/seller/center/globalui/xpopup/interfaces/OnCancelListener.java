package com.global.seller.center.globalui.xpopup.interfaces;

/**
 * Told when the user cancels a popup.
 */
public interface OnCancelListener {
    void onCancel();
}
