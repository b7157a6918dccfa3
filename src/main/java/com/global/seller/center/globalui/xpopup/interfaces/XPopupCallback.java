package com.global.seller.center.globalui.xpopup.interfaces;

import com.global.seller.center.globalui.xpopup.core.BasePopupView;

/**
 * Told when a popup is shown and when it is dismissed.
 */
public interface XPopupCallback {
    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
