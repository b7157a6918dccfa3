package lib.seller.center.shared.middleware.env.country;

import app.locale2.CountryLocale;

/**
 * The selected country's settings, as {@link CountryLocale} holds them.
 */
public class CountryConfig extends CountryLocale {
}
