// Stand-in for the mtop gateway SDK (no registry serves it): string helpers.
package mtopsdk.common.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String concatStr(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static boolean parseBoolean(String s) {
        return Boolean.parseBoolean(s);
    }
}
