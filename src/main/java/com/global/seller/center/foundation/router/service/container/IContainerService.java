package com.global.seller.center.foundation.router.service.container;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Callers should check isUCSupport before relying on UC-specific behaviour such as
 * reInitUcCoreIfNeed.
 */
public interface IContainerService extends IProvider {

    boolean isUCSupport();

    boolean showAddContacts();

    /**
     * 打开浏览器
     *
     * @param context
     * @param title
     * @param url
     */
    void gotoContainerPage(Context context, String title, String url);

    /**
     * 打开浏览器
     *
     * @param context
     * @param justShowTitle
     * @param requestCode
     * @param title
     * @param url
     */
    void gotoContainerPage(Context context, boolean justShowTitle, int requestCode, String title, String url);

    /**
     * Takes a QAP URL and returns an HTTP URL; the accepted input form is left to the
     * implementation.
     */
    String convertQAP2Http(String qapUrl);

    void preloadUrl(String url);

    /**
     * The name makes this conditional, so the implementation decides whether any reinitialisation
     * happens.
     */
    void reInitUcCoreIfNeed();
}
