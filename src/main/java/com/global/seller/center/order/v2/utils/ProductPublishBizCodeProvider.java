/*
 * Supplies the upload business code for the current country as an ITelviLixModule; SofDialog
 * passes this class to its image upload. The country name is matched against a fixed list,
 * ignoring case, and each match yields its own fixed code string.
 */
package com.global.seller.center.order.v2.utils;

import com.global.seller.center.telvilix.ITelviLixModule;

import app.locale2.CountryLocale;

public class ProductPublishBizCodeProvider implements ITelviLixModule {

    @Override
    public String getBizCode() {
        // Names must match exactly apart from case; for example, "Singapore" matches, but "Sri
        // Lanka" with a space does not match "SRILANKA".
        String country = CountryLocale.getCountry();
        String bizCode;
        if ("SINGAPORE".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_SG_seller_app_product_publish";
        } else if ("MALAYSIA".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_MY_seller_app_product_publish";
        } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_PH_seller_app_product_publish";
        } else if ("THAILAND".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_TH_seller_app_product_publish";
        } else if ("INDONESIA".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_ID_seller_app_product_publish";
        } else if ("VIETNAM".equalsIgnoreCase(country)) {
            bizCode = "LAZADA_VN_seller_app_product_publish";
        } else if ("PAKISTAN".equalsIgnoreCase(country)) {
            bizCode = "DARAZ_PK_seller_app_product_publish";
        } else if ("MYANMAR".equalsIgnoreCase(country)) {
            bizCode = "DARAZ_MM_seller_app_product_publish";
        } else if ("SRILANKA".equalsIgnoreCase(country)) {
            bizCode = "DARAZ_LK_seller_app_product_publish";
        } else if ("NEPAL".equalsIgnoreCase(country)) {
            bizCode = "DARAZ_NP_seller_app_product_publish";
        } else if ("BANGLADESH".equalsIgnoreCase(country)) {
            bizCode = "DARAZ_BD_seller_app_product_publish";
        } else {
            // Any unmatched country, and null (equalsIgnoreCase returns false for it), falls back
            // to the same code as Singapore.
            bizCode = "LAZADA_SG_seller_app_product_publish";
        }
        return bizCode;
    }
}
