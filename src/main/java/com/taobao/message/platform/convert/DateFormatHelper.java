/*
 * Turns millisecond timestamps into short display strings for chat messages and conversation
 * lists. One shared instance, created on the first call to getInstance, builds five
 * SimpleDateFormat patterns in the default locale, and both inner convertors reuse them. Each
 * convertor compares the timestamp with three points in turn: the current time plus one second,
 * local midnight in the default time zone, and the first instant of the current year. It then
 * picks the pattern for the first band that matches. The message convertor can be swapped through
 * setDateFormatCovertor, while the conversation convertor stays fixed.
 */
package com.taobao.message.platform.convert;

import com.taobao.message.kit.util.TimeStamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {

    public SimpleDateFormat mDateFormat1;

    public SimpleDateFormat mDateFormat2;

    public SimpleDateFormat mDateFormat3;

    public SimpleDateFormat mDateFormat4;

    public SimpleDateFormat mDateFormat5;

    /**
     * MessageConverter reads this through getConvertor to fill formatTime, so replacing it changes
     * that text for every later conversion.
     */
    private DateFormatConvertor mConvertor = new DefaultConvertor();

    private DateFormatConvertor mConversationConvertor = new DefaultConversationConvertor();

    public DateFormatHelper() {
        mDateFormat1 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        mDateFormat2 = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
        mDateFormat3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mDateFormat4 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        mDateFormat5 = new SimpleDateFormat("dd/MM", Locale.getDefault());
    }

    /**
     * The holder class is initialized on its first access, so the instance is built lazily and,
     * under JVM class-initialization rules, only once.
     */
    public static DateFormatHelper getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static DateFormatHelper instance = new DateFormatHelper();

        private SingletonHolder() {
        }
    }

    /**
     * get conversation layer DateTime format convertor
     */
    public DateFormatConvertor getConversationConvertor() {
        return mConversationConvertor;
    }

    /**
     * get message DateTime format convertor
     */
    public DateFormatConvertor getConvertor() {
        return mConvertor;
    }

    /**
     * Replaces only the message convertor; getConversationConvertor keeps returning the default
     * conversation convertor.
     */
    public void setDateFormatCovertor(DateFormatConvertor convertor) {
        mConvertor = convertor;
    }

    public interface DateFormatConvertor {
        String convert(long date);
    }

    /**
     * Non-static inner class, so it formats with the enclosing helper's shared SimpleDateFormat
     * fields.
     */
    public class DefaultConvertor implements DateFormatConvertor {
        /**
         * <p>
         * Rules:
         * <ol>
         * <li>In the future, "dd/MM/yyyy HH:mm"</li>
         * <li>Today, "HH:mm"</li>
         * <li>Yesterday, "Yesterday HH:mm"</li>
         * <li>This year, "dd/MM HH:mm"</li>
         * <li>Earlier, "dd/MM/yyyy HH:mm"</li>
         * </ol>
         * </p>
         * 
         * @param date the message's timestamp
         * @return The formatted DateTime, or null if date is 0.
         */
        @Override
        public String convert(long date) {
            if(date == 0L) {
                return null;
            }
            // Shifting now forward by one second keeps timestamps up to a second ahead of the
            // clock out of the future branch.
            long current = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            if (current - date < 0L) {
                return mDateFormat1.format(cal.getTime());
            }

            TimeZone zone = TimeZone.getDefault();
            // Today
            long timestamp = current - (current + zone.getOffset(current)) % (24 * 60 * 60 * 1000);
            if (date - timestamp >= 0L) {
                return mDateFormat3.format(cal.getTime());
            }

            // Yesterday
            if (timestamp - date < 24 * 60 * 60 * 1000) {
                return "Yesterday " + mDateFormat3.format(cal.getTime());
            }

            // This year and last year
            cal.setTimeInMillis(current);               
            int year = cal.get(Calendar.YEAR);          
            // Clearing and then setting only YEAR yields 1 January 00:00:00.000 of the current
            // year in the default zone; earlier dates fall to the full format with the year.
            cal.clear();
            cal.set(Calendar.YEAR, year);
            long timestampYear = cal.getTimeInMillis();

            cal.setTimeInMillis(date);
            if (date - timestampYear >= 0L) {
                return mDateFormat2.format(cal.getTime());
            } else {
                return mDateFormat1.format(cal.getTime());
            }
        }
    }

    public class DefaultConversationConvertor implements DateFormatConvertor {
        /**
         * <p>
         * Rules:
         * <ol>
         * <li>Less than 1min in the future, "HH:mm"</li>
         * <li>Further in the future, "dd/MM/yyyy HH:mm"</li>
         * <li>Today, "HH:mm"</li>
         * <li>Yesterday, "Yesterday"</li>
         * <li>This year, "dd/MM"</li>
         * <li>Earlier, "dd/MM/yyyy"</li>
         * </ol>
         * </p>
         *
         * @param date the message's timestamp
         * @return The formatted DateTime, or null if date is 0.
         */
        @Override
        public String convert(long date) {
            if(date == 0L) {
                return null;
            }
            long current = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            if (current - date < 0L) {
                // Timestamps less than 60 seconds past the shifted now still show as HH:mm, so
                // with the one-second shift, times up to 61 seconds past the real clock qualify.
                if(current - date > -60*1000) {
                    return mDateFormat3.format(cal.getTime());
                }
                return mDateFormat1.format(cal.getTime());
            }

            TimeZone zone = TimeZone.getDefault();
            // Today
            long timestamp = current - (current + zone.getOffset(current)) % (24 * 60 * 60 * 1000);
            if (date - timestamp >= 0L) {
                return mDateFormat3.format(cal.getTime());
            }

            // Yesterday
            if (timestamp - date < 24 * 60 * 60 * 1000) {
                return "Yesterday";
            }

            // This year and last year
            cal.setTimeInMillis(current);
            int year = cal.get(Calendar.YEAR);
            cal.clear();
            cal.set(Calendar.YEAR, year);
            long timestampYear = cal.getTimeInMillis();

            cal.setTimeInMillis(date);
            if (date - timestampYear >= 0L) {
                return mDateFormat5.format(cal.getTime());
            } else {
                return mDateFormat4.format(cal.getTime());
            }
        }
    }
}
