package com.global.seller.center.globalui.xpopup.interfaces;

/**
 * Told when the user confirms a popup.
 */
public interface OnConfirmListener {
    void onConfirm();
}
