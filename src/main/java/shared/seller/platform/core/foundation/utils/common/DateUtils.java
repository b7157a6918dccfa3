package shared.seller.platform.core.foundation.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the free-shipping screens show and send them.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The time of text in the pattern, or 0 when it does not read. */
    public static long parseMillis(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String formatDefault(long millis) {
        return formatMillis(millis, DEFAULT_PATTERN);
    }

    public static String formatDate(long millis) {
        return formatMillis(millis, DATE_PATTERN);
    }
}
