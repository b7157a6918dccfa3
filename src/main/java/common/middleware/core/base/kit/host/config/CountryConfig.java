package common.middleware.core.base.kit.host.config;

import app.locale2.CountryLocale;

/**
 * The selected country's settings: what {@link CountryLocale} holds, and how prices are typed there.
 */
public class CountryConfig extends CountryLocale {

    /** Indonesia and Vietnam price in whole units of their currency. */
    public static boolean isIntegerPrice() {
        String country = getCountry();
        return "INDONESIA".equalsIgnoreCase(country) || "VIETNAM".equalsIgnoreCase(country);
    }

    /** The hint a price field shows: whole units where prices have no decimals. */
    public static String getPriceHint() {
        return isIntegerPrice() ? "0" : "0.00";
    }
}
