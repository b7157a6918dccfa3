package login.country;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;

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

    /** The country's flag drawable, or 0 when the login country list holds no flag for it. */
    public int getFlagId(String country) {
        LoginCountryItem item = find(country);
        return item == null ? 0 : item.flagId;
    }

    /** The country's round flag drawable, or 0 when the login country list holds none for it. */
    public int getRoundFlagId(String country) {
        LoginCountryItem item = find(country);
        return item == null ? 0 : item.roundFlag;
    }

    /** The country's phone code without the plus sign, or null when the login country list has none. */
    public String getPhoneCode(String country) {
        LoginCountryItem item = find(country);
        return item == null ? null : item.phoneCode;
    }

    /** An unset country is the one CountryLocale takes then (Singapore), as its code and currency are. */
    private LoginCountryItem find(String country) {
        if (country == null || country.isEmpty()) {
            country = CountryLocale.countryNameFromCode(CountryLocale.countryCodeFromName(""));
        }
        List<LoginCountryItem> items = LazLoginUtils.buildCountryItems(Collections.singletonList(country));
        return items == null || items.isEmpty() ? null : items.get(0);
    }
}
