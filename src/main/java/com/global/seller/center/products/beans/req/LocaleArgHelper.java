/*
 * Builds a locale tag from the language code, an underscore and the upper-cased country; for
 * example, language en and country sg give en_SG.
 */
package com.global.seller.center.products.beans.req;

import androidx.annotation.NonNull;

import app.locale2.CountryLocale;

/**
 * @description 各语言标识
 */
public class LocaleArgHelper {
    @NonNull
    public static String getLocalArg() {
        String country = CountryLocale.getCountry();
        return String.format("%s_%s", CountryLocale.getLanguageCode(), country.toUpperCase());
    }
}
