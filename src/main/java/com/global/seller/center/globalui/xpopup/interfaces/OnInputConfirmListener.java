package com.global.seller.center.globalui.xpopup.interfaces;

/**
 * Told the text entered when the user confirms an input popup.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
