package com.global.seller.center.products.beans.req;

import androidx.annotation.NonNull;

import base.seller.center.core.common.helper.locale.CountryConfig;

/**
 * @description 各语言标识
 */
public class LocaleArgHelper {
    @NonNull
    public static String getLocalArg() {
        String country = CountryConfig.getCountry();
        // The language is used as given and the country is upper-cased, e.g. "en" and "sg" give
        // "en_SG". getCountry must not return null.
        return String.format("%s_%s", CountryConfig.getLanguage(), country.toUpperCase());
    }
}
