package app.base.core.sdk.kit.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats for showing times.
 */
public class DateUtils {

    /** In the user's language. */
    public static SimpleDateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** In English, for values sent on. */
    public static SimpleDateFormat createDefaultDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }
}
