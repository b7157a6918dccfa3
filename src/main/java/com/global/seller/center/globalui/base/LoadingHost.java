package com.global.seller.center.globalui.base;

/**
 * Host for page loading view
 */
public interface LoadingHost {
    void showLoading();

    void hideLoading();

    /**
     * hideParents comes from LoadingObserver.LoadingState when hiding.
     */
    void hideLoading(boolean hideParents);
}
