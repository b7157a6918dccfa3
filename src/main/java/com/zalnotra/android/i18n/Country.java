/*
 * Enumerates six countries, copying each one's code, name, currency, domain suffix, currency code
 * and language list from a ConfigManager2 region record when the enum class initializes.
 * valueOfCode maps a code string back to a constant. checkScope tests whether a language belongs
 * to the country, and getDomain builds the host names that callers use.
 */
package com.zalnotra.android.i18n;

import android.text.TextUtils;

import app.config.ConfigManager2;
import app.locale.RegionInfo;

public enum Country {

    TH(ConfigManager2.getInstance().getCountry("th")),
    ID(ConfigManager2.getInstance().getCountry("id")),
    VN(ConfigManager2.getInstance().getCountry("vn")),
    PH(ConfigManager2.getInstance().getCountry("ph")),
    MY(ConfigManager2.getInstance().getCountry("my")),
    SG(ConfigManager2.getInstance().getCountry("sg"));

    public static final Country DEFAULT = SG;

    private String code;
    private String name;
    private String currency;
    private String domainSuffix;
    private String currencyCode;
    private Language[] languages;

    Country(RegionInfo data) {
        code = data.code;
        name = data.name;
        currency = data.currency;
        domainSuffix = data.domainSuffix;
        currencyCode = data.currencyCode;
        // Each configured tag is resolved through Language.valueOfTag, which compares Language
        // codes. An unmatched tag stores null at that index.
        languages = new Language[data.languages.size()];
        for (int i = 0; i < data.languages.size(); i++) {
            this.languages[i] = Language.valueOfTag(data.languages.get(i));
        }
    }

    public static Country valueOfCode(String code) {
        for (Country country : Country.values()) {
            // TextUtils.equals compares exactly, so case must match. Without a match the result is
            // null.
            if (TextUtils.equals(country.code, code)) {
                return country;
            }
        }
        return null;
    }

    public boolean checkScope(Language language) {
        for (Language language1 : languages) {
            if (language.getTag().equals(language1.getTag())) {
                return true;
            }
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDomain(String domainPrefix) {
        // A null or empty prefix throws NullPointerException. Otherwise prefix and suffix join
        // with one dot: ".x" with suffix "y" gives ".x.y".
        if (domainPrefix == null || "".equals(domainPrefix)) {
            throw new NullPointerException("domainPrefix == null");
        }
        return String.format("%s.%s", domainPrefix, domainSuffix);
    }

    public Language getFirstlanguage() {
        // Needs at least one configured language, since index 0 of an empty array throws.
        return languages[0];
    }

    public String getName() {
        return name;
    }

    public Language[] getScopelanguages() {
        // Returns the constant's own array, so writes through it change this country's scope.
        return languages;
    }

    public static void main(String args[]) {
    }

}
