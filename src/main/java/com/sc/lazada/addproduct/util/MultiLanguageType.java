/*
 * Pairs an English entry with a local-language entry for each supported country, each holding a
 * display label and a locale-style key. The two static lookups map the CountryConfig country code
 * to one entry of the pair.
 */
package com.sc.lazada.addproduct.util;

import common.middleware.core.base.kit.host.config.CountryConfig;

public enum MultiLanguageType {

    EN_PK("English", "en_PK"),
    URDU("Urdu", "ur_PK"),
    EN_BD("English", "en_BD"),
    BENGALI("Bengali", "bn_BD"),
    EN_LK("English", "en_LK"),
    SINHALA("Sinhala", "si_LK"),
    EN_NP("English", "en_NP"),
    NEPALI("Nepali", "ne_NP"),
    EN_MM("English", "en_MM"),
    Burmese("Burmese", "my_MM");

    public String label;
    public String key;

    MultiLanguageType(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public static MultiLanguageType getEnLangTypeByCountry() {
        // A string switch throws NullPointerException when the code is null.
        switch (CountryConfig.getCountryCode()) {
            case "pk":
                return EN_PK;
            case "bd":
                return EN_BD;
            case "lk":
                return EN_LK;
            case "np":
                return EN_NP;
            case "mm":
                return EN_MM;
            default:
                return EN_PK;
        }
    }

    public static MultiLanguageType getLocalLangTypeByCountry() {
        switch (CountryConfig.getCountryCode()) {
            case "pk":
                return URDU;
            case "bd":
                return BENGALI;
            case "lk":
                return SINHALA;
            case "np":
                return NEPALI;
            case "mm":
                return Burmese;
            // An unknown code returns EN_PK, not URDU, so both lookups give English Pakistan in
            // that case.
            default:
                return EN_PK;
        }
    }
}
