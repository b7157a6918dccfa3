package lib.qap.runtime.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the QAP runtime.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date in the given pattern, or null for a null date. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
