package com.global.seller.center.globalui.xpopup.enums;

/**
 * The side of the anchor (or of the screen) a popup is placed on.
 */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
