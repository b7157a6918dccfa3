/*
 * Offers a single redirect entry point for addresses; redirect hands back its argument unchanged,
 * so callers get the same reference they passed.
 */
package com.zalnotra.android.weex.adapter;

/**
 * 域名重定向工具类
 */
public class DomainRedirectUtils {

    private static final String TAG = "DomainRedirectUtils";
    private static final String MONITOR_MODULE_NAME = "DomainRedirect";
    private static final String MONITOR_REDIRECT_POINT = "Redirect";
    /**
     * 图片仅图片域名不做重定向
     */
    private static final String CODE_IMAGE_NOT_REDIRECT = "-1";
    /**
     * 所有域名都不做重定向
     */
    private static final String CODE_ALL_NOT_REDIRECT = "-2";

    /**
     * @param url 原始地址
     * @return 原始地址，不做重定向
     */
    public static String redirect(String url) {
        // A null argument therefore comes back as null.
        return url;
    }
}
