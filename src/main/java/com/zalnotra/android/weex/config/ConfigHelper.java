/*
 * Gathers routing constants, the app's country domain suffixes and two lookups: whether external
 * redirects are allowed, which is always false here, and the current environment country code.
 */
package com.zalnotra.android.weex.config;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

/**
 * 路由配置信息
 *
 */
public class ConfigHelper {

    // for weex page config
    public static final String WEEX_RES_SECRET_KEY = "YOUR_WEEX_RES_SECRET_KEY";

    // 全局域名集合定义:xx1|xx2|...
    public static final String APP_DOMAIN_SUFFIX_SET = "co.th|co.id|vn|com.ph|com.my|sg";

    // 协议标识
    public static final String SCHEME = "lazada";
    /**
     * The dotted variants suit substring matching; STATIC_PAGE_DOT and TAOBAO_COLLECTION seed
     * UrlUtil's force-H5 set.
     */
    public static final String SCHEME_WITH_POST_DOT = "lazada.";
    public static final String STATIC_PAGE_DOT = "pages.lazada.";
    public static final String TAOBAO_COLLECTION = "taobao.lazada.";
    public static final String SCHEME_WITH_PRE_DOT = ".lazada";
    public static final String STATIC_PAGE = "pages.lazada";

    /**
     * 是否允许外链跳转
     */
    public static boolean allowExternalRedirect() {
        return false;
    }

    public static String getCountryCode() {
        // Reads the country from I18NMgt bound to the global application object and returns its
        // code.
        return I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
    }
}
