/*
 * Holds one currency/language pair mapped to the JSON keys CNY and LNG, and tests whether a given
 * currency code and language code satisfy it, with each empty field acting as a wildcard.
 */
package app.locale;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class LocaleEntry {

    @JSONField(name = "CNY")
    public String currency;

    @JSONField(name = "LNG")
    public String language;

    public LocaleEntry(String currency, String language) {
        this.currency = currency;
        this.language = language;
    }

    public static LocaleEntry of(String currency, String language) {
        return new LocaleEntry(currency, language);
    }

    /**
     * An empty field is not compared. An entry with both fields empty is rejected at once, so it
     * never matches.
     */
    public boolean matches(String currencyCode, String languageCode) {
        if (TextUtils.isEmpty(currency) && TextUtils.isEmpty(language)) {
            return false;
        }

        // Comparison is exact and case-sensitive: entry (USD, null) matches ("USD", any language),
        // while (USD, en) rejects ("USD", "fr") and also rejects ("usd", "en").
        if (!TextUtils.isEmpty(currency)) {
            if (!this.currency.equals(currencyCode)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(language)) {
            if (!this.language.equals(languageCode)) {
                return false;
            }
        }

        return true;
    }

}
