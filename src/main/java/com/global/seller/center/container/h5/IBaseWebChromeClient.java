/*
 * Chrome-client contract with one hook for releasing held references when the page is destroyed.
 */
package com.global.seller.center.container.h5;

public interface IBaseWebChromeClient {

    void onDestroy();
}
