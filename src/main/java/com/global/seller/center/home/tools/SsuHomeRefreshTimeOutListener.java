/*
 * Callback interface whose one method, timeOut, takes no arguments and returns nothing.
 */
package com.global.seller.center.home.tools;

public interface SsuHomeRefreshTimeOutListener {
    void timeOut();
}
