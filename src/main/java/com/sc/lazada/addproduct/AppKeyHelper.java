/*
 * Joins the resolved language code and upper-cased country with "_": "en" and "sg" give "en_SG".
 */
package com.sc.lazada.addproduct;

import app.locale2.CountryLocale;

public class AppKeyHelper {
    public static String buildAppKey() {
        String language = CountryLocale.getStoredLanguageName();
        return CountryLocale.resolveLanguageCode(CountryLocale.getCountry(), language) + "_" + CountryLocale.getCountry().toUpperCase();
    }
}
