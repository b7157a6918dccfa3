package login.country;

import java.util.Locale;

import app.locale2.CountryLocale;

/**
 * The countries the seller can sign in to, by the names CountryLocale stores (such as "MALAYSIA").
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /** The country's name in English (such as "Malaysia"), or the stored name when its code is not known. */
    public String getDisplayName(String country) {
        if (country == null || country.isEmpty()) {
            return country;
        }
        String code = CountryLocale.countryCodeFromName(country);
        if (code == null || code.length() != 2) {
            return country;
        }
        String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
        return name.isEmpty() ? country : name;
    }
}
