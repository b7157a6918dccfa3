package com.global.seller.center.middleware.kit.utils;

/**
 * String checks that treat null as empty.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Two nulls are equal; null and a string are not.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameValue(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    /** The index of search in str, or -1 when either is null or search is not found. */
    public static int indexOf(String str, String search) {
        return str == null || search == null ? -1 : str.indexOf(search);
    }

    public static boolean contains(String str, String search) {
        return str != null && search != null && str.contains(search);
    }

    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Only letters and digits.
     */
    public static boolean isValidCharacters(String str) {
        return str != null && str.matches("[A-Za-z0-9]+");
    }
}
