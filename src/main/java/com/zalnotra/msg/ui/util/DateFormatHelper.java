/*
 * Turns timestamps into short display strings relative to a reference time. Today's times show as
 * a clock time and the previous day as a localized "yesterday" word. Earlier dates this year show
 * day and month, older years the full date, and anything ahead of the reference time the full date
 * with time. One shared instance holds five patterns in the default locale, and both convertor
 * classes read those same fields. getConvertor returns the active convertor, which starts as
 * DefaultDateConvertor and can be replaced through setConvertor; getFallbackConvertor returns the
 * AlternateDateConvertor.
 */
package com.zalnotra.msg.ui.util;

import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TimeStamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatHelper {

    public interface DateFormatConvertor {
        /**
         * 把timestamp转换为人可读的时间字串
         */
        String convert(long timestamp);
    }

    /**
     * The holder's static field is created when the holder class is first used, which is the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static DateFormatHelper instance = new DateFormatHelper();

        public static DateFormatHelper getInstance() {
            return instance;
        }
    }

    public static DateFormatHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat monthDayTimeFormat;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat monthDayFormat;

    public DateFormatHelper() {
        // Every pattern puts the day before the month; the default locale does not change that
        // field order.
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        monthDayTimeFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        monthDayFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        // Both convertors are inner classes, so they are built here from this instance and use its
        // format fields.
        convertor = new DefaultDateConvertor();
        fallbackConvertor = new AlternateDateConvertor();
    }

    public DateFormatConvertor fallbackConvertor;
    public DateFormatConvertor convertor;

    public DateFormatConvertor getFallbackConvertor() {
        return fallbackConvertor;
    }

    public DateFormatConvertor getConvertor() {
        return convertor;
    }

    public void setConvertor(DateFormatConvertor convertor) {
        this.convertor = convertor;
    }

    public class DefaultDateConvertor implements DateFormatConvertor {
        @Override
        public String convert(long nanoSecond) {
            // Zero yields null rather than a string. The argument is passed to setTimeInMillis and
            // compared with millisecond values, so it is read as epoch milliseconds.
            if(nanoSecond == 0) {
                return null;
            }
            // The reference time is the value from TimeStamp.getCurrentTimeStamp plus one second,
            // so a timestamp up to a second ahead still counts as not in the future.
            long milliSecond = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nanoSecond);
            // Anything later than the reference time is shown with full date and time.
            if((milliSecond - nanoSecond) < 0) {
                return dateTimeFormat.format(calendar.getTime());
            }
            //今天0点时间
            long today = milliSecond - (milliSecond + TimeZone.getDefault().getOffset(milliSecond)) % (1000 * 60 * 60 * 24);
            // today is local midnight. Adding the zone offset and taking the result modulo one day
            // gives the milliseconds since local midnight, which are then subtracted. At 10:00
            // local time with a +8h offset the remainder is 36,000,000, so today lies 10 hours
            // back. Timestamps from that point on show hours and minutes only.
            if((nanoSecond - today) >= 0) {
                return timeFormat.format(calendar.getTime());
            } else {
                //是否为昨天
                if((today - nanoSecond) < 1000 * 60 * 60 * 24) {
                    // Before midnight but less than 86,400,000 ms earlier counts as the previous
                    // day.
                    return Env.getApplication().getResources().getString(R.string.lazada_im_yesterday);
                } else {
                    // Clearing the calendar and setting only the year gives 1 January at 00:00 of
                    // the reference year in the calendar's time zone. Timestamps from then on show
                    // day and month, earlier ones the full date.
                    calendar.setTimeInMillis(milliSecond);
                    int year = calendar.get(Calendar.YEAR);
                    calendar.clear();
                    calendar.set(Calendar.YEAR, year);
                    long thisYear = calendar.getTimeInMillis();
                    calendar.setTimeInMillis(nanoSecond);
                    if((nanoSecond - thisYear) >= 0) {
                        return monthDayFormat.format(calendar.getTime());
                    } else {
                        return dateFormat.format(calendar.getTime());
                    }
                }
            }
        }
    }

    /**
     * Applies the same steps and thresholds as DefaultDateConvertor to the same shared format
     * fields.
     */
    public class AlternateDateConvertor implements DateFormatConvertor {
        @Override
        public String convert(long nanoSecond) {
            if(nanoSecond == 0) {
                return null;
            }
            
            long milliSecond = TimeStamp.getCurrentTimeStamp() + 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nanoSecond);
            if((milliSecond - nanoSecond) < 0) {
                return dateTimeFormat.format(calendar.getTime());
            }
            //今天0点时间
            long today = milliSecond - (milliSecond + TimeZone.getDefault().getOffset(milliSecond)) % (1000 * 60 * 60 * 24);
            if((nanoSecond - today) >= 0) {
                return timeFormat.format(calendar.getTime());
            } else {
                //是否为昨天
                if((today - nanoSecond) < 1000 * 60 * 60 * 24) {
                    return Env.getApplication().getResources().getString(R.string.lazada_im_yesterday);
                } else {
                    calendar.setTimeInMillis(milliSecond);
                    int year = calendar.get(Calendar.YEAR);
                    calendar.clear();
                    calendar.set(Calendar.YEAR, year);
                    long thisYear = calendar.getTimeInMillis();
                    calendar.setTimeInMillis(nanoSecond);
                    if((nanoSecond - thisYear) >= 0) {
                        return monthDayFormat.format(calendar.getTime());
                    } else {
                        return dateFormat.format(calendar.getTime());
                    }
                }
            }
        }
    }

}
