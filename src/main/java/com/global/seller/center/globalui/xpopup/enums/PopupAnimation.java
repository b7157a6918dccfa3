package com.global.seller.center.globalui.xpopup.enums;

/**
 * How a popup's content comes in and goes out.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter, TranslateFromBottom, NoAnimation
}
