package com.global.seller.center.globalui.xpopup.enums;

/**
 * The kind of a popup, which decides where it is laid out.
 */
public enum PopupType {
    Center, Bottom, AttachView, ImageViewer, Position
}
