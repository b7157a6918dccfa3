package lib.seller.center.shared.middleware.env.country;

import app.locale2.CountryLocale;

/**
 * The selected country's settings, as {@link CountryLocale} holds them.
 */
public class CountryConfig extends CountryLocale {

    /**
     * Whether the challenge rewards hide the package-discount card. No country is known here where
     * that reward is withheld, so the card shows in every country.
     */
    public static boolean shouldHidePackageDiscount() {
        return false;
    }
}
