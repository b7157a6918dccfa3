/*
 * Picks the mobile dashboard URL for the current country and environment. The pre-release
 * environment always wins over the country, and a country not matched below keeps the Singapore
 * host. Each result gets the same query string: a URL-encoded navbar parameter plus statusbar=1.
 */
package com.global.seller.center.business.dynamic.framework.component;

import app.locale2.CountryLocale;

import com.global.seller.center.middleware.kit.env.EnvConfig;

public class SellerCenterUrls {

    @Deprecated
    public final static String orderWidgetApi = "mtop.lazada.lsms.widget.order.get";


    public static float ratio = 0.122666664F;


    public static String getDashboardUrl() {
        // Country names are compared without case, so "malaysia" and "MALAYSIA" both select the
        // Malaysia host.
        String country = CountryLocale.getCountry();
        boolean isTestEnv = EnvConfig.getEnvProperties().isPreEnv();
        String url = "https://m.sellercenter-sg.example/m/dashboard";
        if (isTestEnv) {
            url = "https://m-pre.sellercenter-sg.example/m/dashboard";
        } else if ("SINGAPORE".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-sg.example/m/dashboard";
        } else if ("MALAYSIA".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-my.example/m/dashboard";
        } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-ph.example/m/dashboard";
        } else if ("THAILAND".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-th.example/m/dashboard";
        } else if ("INDONESIA".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-id.example/m/dashboard";
        } else if ("VIETNAM".equalsIgnoreCase(country)) {
            url = "https://m.sellercenter-vn.example/m/dashboard";
        }

        return url + "?navbar=%7B%22visible%22%3A%20false%7D&statusbar=1";
    }

}
