package com.global.seller.center.foundation.login.cache;

import com.global.seller.center.middleware.core.country.CountryItem;

/**
 * The country picked on the sign-in home before it is saved as the app's country; the password
 * sign-in saves it once and clears it.
 */
public class CountryCache {

    public static CountryItem temporaryCountry;
}
