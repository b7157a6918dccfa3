/*
 * Turns text into int, long or double values, trimming it first and giving a fallback instead of
 * throwing when it is null or does not parse; the int and double helpers each funnel into one core
 * method.
 */
package com.global.seller.center.middleware.kit.utils;

/**
 * Number parsing that answers a default (0 unless given) instead of throwing on bad text.
 */
public class NumberParser {

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * Example: " 42 " gives 42, while "4.2" or "2147483648" (beyond int range) both give
     * defaultValue.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The fallback is fixed at 0, so "abc" gives 0.0 while " 1.5 " gives 1.5.
     */
    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    /**
     * Checks with Long, so "3000000000" counts as an integer even though parseInt would return its
     * default for it.
     */
    public static boolean isInteger(String text) {
        if (text == null) {
            return false;
        }
        try {
            Long.parseLong(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
