/*
 * Turns a country name into a country code through CountryLocale and maps that code to a flag
 * drawable or a calling-code string for the eleven supported codes. getCurrentCountryFlag feeds
 * the code of the current login country from LoginAccountStore into the same flag lookup. A code
 * outside the list gives no flag (null) and the same calling code as "sg".
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.locale2.CountryLocale;

import com.shop.sellercenter.R;

public class CountryHelper {

    /**
     * Returns null when the current country has no matching flag, so callers must handle a missing
     * drawable.
     */
    public static Drawable getCurrentCountryFlag(@NonNull final Context context) {
        return getCountryFlag(context, LoginAccountStore.getCurrentCountryCode());
    }

    public static Drawable getCountryFlag(final Context context, String country) {
        // The switch works on the converted code, not on the name passed in; if the conversion
        // yields null, switching on it throws and the catch below returns null.
        String countryCode = CountryLocale.countryCodeFromName(country);
        try {
            // The first six cases use round flag resources and the last five use the plain ones,
            // so the set of drawables is not uniform in shape.
            switch (countryCode) {
                case "sg":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_singapore_round, null);
                case "my":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_malaysia_round, null);
                case "th":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_thailand_round, null);
                case "vn":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_vietnam_round, null);
                case "id":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_indonesia_round, null);
                case "ph":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_philippines_round, null);
                case "pk":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_pakistan, null);
                case "lk":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_srilanka, null);
                case "bd":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_bangladesh, null);
                case "np":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_nepal, null);
                case "mm":
                    return ResourcesCompat.getDrawable(context.getResources(), R.drawable.country_myanmar, null);
            }
        } catch (Throwable e) {
            // Any failure while loading the drawable, including a missing resource, ends in null
            // instead of propagating to the caller.
            return null;
        }
        // Reached for any code the switch does not list, e.g. "us".
        return null;
    }

    public static String getCountryPhoneCode(String country) {
        // equals is called on the literal, so a null code falls through every branch to the
        // default without throwing.
        String countryCode = CountryLocale.countryCodeFromName(country);
        try {
            if ("sg".equals(countryCode)) {
                return "65";
            } else if ("my".equals(countryCode)) {
                return "60";
            } else if ("th".equals(countryCode)) {
                return "66";
            } else if ("vn".equals(countryCode)) {
                return "84";
            } else if ("id".equals(countryCode)) {
                return "62";
            } else if ("ph".equals(countryCode)) {
                return "63";
            } else if ("pk".equals(countryCode)) {
                return "92";
            } else if ("lk".equals(countryCode)) {
                return "94";
            } else if ("bd".equals(countryCode)) {
                return "880";
            } else if ("np".equals(countryCode)) {
                return "977";
            } else if ("mm".equals(countryCode)) {
                return "95";
            }
        } catch (Throwable e) {
        }
        // Fallback for unknown or null codes; it is the same value the "sg" branch returns, so
        // callers cannot tell an unsupported country from "sg" by this result.
        return "65";
    }

}
