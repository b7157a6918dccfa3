/*
 * Builds the seller center base URL. A pre-release environment selects the staging host prefix,
 * and the upper-cased device country code selects the domain suffix. Codes outside the five listed
 * cases fall back to the Singapore suffix.
 */
package com.global.seller.center.order.v2.utils;

import com.global.seller.center.middleware.kit.env.EnvConfig;
import app.locale2.CountryLocale;

public class SellerCenterUrls {

    public static String getSellerCenterUrl() {
        boolean sidePre = EnvConfig.getEnvProperties().isPreEnv();
        return buildSellerCenterUrl(sidePre);
    }

    public static String buildSellerCenterUrl(boolean sidePre) {
        String base;

        if (sidePre) {
            base = "https://sellercenter-staging.shop.";
        } else {
            base = "https://sellercenter.shop.";
        }

        String url;

        // Upper-casing lets lowercase codes such as th match these cases.
        switch (CountryLocale.getCountryCode().toUpperCase()) {
            case "MY":
                url = base + "com.my.example";
                break;
            case "TH":
                url = base + "co.th.example";
                break;
            case "VN":
                url = base + "vn.example";
                break;
            case "ID":
                url = base + "co.id.example";
                break;
            case "PH":
                url = base + "com.ph.example";
                break;
            default:
                // default singapore url as seller center url
                url = base + "sg.example";
                break;
        }

        return url;
    }
}
