package com.zalnotra.android.utils;

/**
 * Country rules of the app's services.
 */
public class ConfigHelper {

    /** Whether the country's services sit on a domain of their own rather than the global one: Indonesia's do. */
    public static boolean isDifferentDomain(String countryCode) {
        return "id".equalsIgnoreCase(countryCode);
    }
}
