/*
 * Chooses the business code that ITelviLixModule needs from the current country. Each supported
 * country maps to its own code, and any other value falls back to the Singapore code.
 */
package com.global.seller.center.account.health.utils;

import com.global.seller.center.telvilix.ITelviLixModule;

import app.locale2.CountryLocale;

public class AccountHealthTelviLixModule implements ITelviLixModule {
    @Override
    public String getBizCode() {
        // The comparisons are case-insensitive and called on the literal, so a null or unknown
        // country matches nothing and reaches the default branch.
        String country = CountryLocale.getCountry();
        if ("SINGAPORE".equalsIgnoreCase(country)) {
            //新加坡
            return "LAZADA_SG_seller_app_product_publish";
        } else if ("MALAYSIA".equalsIgnoreCase(country)) {
            //马来西亚
            return "LAZADA_MY_seller_app_product_publish";
        } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
            //菲律宾
            return "LAZADA_PH_seller_app_product_publish";
        } else if ("THAILAND".equalsIgnoreCase(country)) {
            //泰国
            return "LAZADA_TH_seller_app_product_publish";
        } else if ("INDONESIA".equalsIgnoreCase(country)) {
            //印尼
            return "LAZADA_ID_seller_app_product_publish";
        } else if ("VIETNAM".equalsIgnoreCase(country)) {
            //越南
            return "LAZADA_VN_seller_app_product_publish";
        } else {
            //默认 SG
            return "LAZADA_SG_seller_app_product_publish";
        }
    }
}
