package calendarutil;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Events in the device's calendar: an event is known by its title, start and end.
 */
public class CalendarEventUtils {

    private static final String EVENT_SELECTION = CalendarContract.Events.TITLE + "=? AND "
            + CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=?";

    /** Adds the event to the first visible calendar, with an alert remind minutes before when remind is 0 or more; false when there is no calendar or the insert fails. */
    public static boolean insertEvent(Context context, String title, String description, Calendar start, Calendar end, int remind) {
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return false;
        }
        if (remind >= 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, remind);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return true;
    }

    /** Whether an event with this title, start and end is in the calendar. */
    public static boolean queryEvent(Context context, String title, String description, Calendar start, Calendar end) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, EVENT_SELECTION, selectionArgs(title, start, end), null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /** Deletes the events with this title, start and end: 1 when one or more went, 0 when none matched. */
    public static int deleteEvent(Context context, String title, Calendar start, Calendar end) {
        int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, EVENT_SELECTION,
                selectionArgs(title, start, end));
        return rows > 0 ? 1 : 0;
    }

    private static String[] selectionArgs(String title, Calendar start, Calendar end) {
        return new String[]{title, String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())};
    }

    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.VISIBLE + "=1", null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
