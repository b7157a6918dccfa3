package com.global.seller.center.globalui.base;

/**
 * A screen that can show and hide its loading dialog.
 */
public interface AbsBaseLoading {
    void showLazLoading();

    void hideLazLoading();
}
