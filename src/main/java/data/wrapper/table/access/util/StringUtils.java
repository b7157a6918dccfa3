/*
 * Treats null text and zero-length text alike as empty.
 */
package data.wrapper.table.access.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
