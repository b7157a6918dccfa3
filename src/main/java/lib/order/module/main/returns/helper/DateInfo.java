package lib.order.module.main.returns.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A picked day (month zero-based, as pickers give it): shown as "dd/MM/yyyy", sent as the
 * millisecond time of its start.
 */
public class DateInfo {

    public final Calendar calendar = Calendar.getInstance();

    public DateInfo(int year, int month, int dayOfMonth) {
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
    }

    public String getDisplayText() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }
}
