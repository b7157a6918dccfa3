/*
 * Null-safe emptiness checks: only null or zero length counts as empty, so "  " is not empty.
 */
package text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 字符串判空工具类
 */
public final class StringUtils2 {

    /**
     * 检查字符串是否为空或者 null
     */
    public static boolean isEmpty(@Nullable final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 检查多个字符串中是否有空或 null 字符串
     */
    public static boolean anyEmpty(@NonNull String... inputs) {
        // Returns true at the first null or empty element; an empty argument list returns false.
        for (String input : inputs) {
            if (isEmpty(input)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 检查字符串是否不为空
     */
    public static boolean isNotEmpty(@Nullable final CharSequence cs) {
        return !StringUtils2.isEmpty(cs);
    }

}
