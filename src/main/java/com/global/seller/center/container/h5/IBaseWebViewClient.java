/*
 * Web view client contract, with a nested listener for page-start and load-error events.
 */
package com.global.seller.center.container.h5;

public interface IBaseWebViewClient {

    public interface IWebViewLoadListener {
        void onPageStarted();

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

}
