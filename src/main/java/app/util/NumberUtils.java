/*
 * Parses text into floats, doubles, ints and longs, trimming surrounding whitespace first and
 * catching NumberFormatException, so null or malformed text yields a fallback instead of an
 * exception. toFloat alone returns a boxed null on failure; the double and int helpers fall back
 * to 0 unless a default is passed.
 */
package app.util;

/**
 * Parses numbers from text, giving a default (or null) where the text is no number.
 */
public class NumberUtils {

    public static Float toFloat(String s) {
        try {
            // " 2.5 " gives 2.5 after trimming, while "abc" gives null.
            return s == null ? null : Float.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static double toDouble(String s) {
        return parseDoubleOrDefault(s, 0d);
    }

    public static double parseDouble(String s) {
        return parseDoubleOrDefault(s, 0d);
    }

    public static double parseDoubleOrDefault(String s, double defaultValue) {
        try {
            return s == null ? defaultValue : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // Integer.parseInt rejects decimals and values outside the int range, so "3.0" and
            // "2147483648" both return the default.
            return s == null ? defaultValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return s == null ? defaultValue : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A user type given as text; 0 where there is none. */
    public static int parseUserType(String s) {
        return toInt(s, 0);
    }
}
