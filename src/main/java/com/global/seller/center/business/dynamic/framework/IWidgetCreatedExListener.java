package com.global.seller.center.business.dynamic.framework;

/**
 * Gets the widgets made from a page's protocol, or the error of its request.
 */
public interface IWidgetCreatedExListener extends IWidgetCreatedListener {
    void onError(String code, String msg);
}
