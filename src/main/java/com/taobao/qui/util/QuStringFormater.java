/*
 * Formats timestamps, durations, money amounts and counts into short display strings with Chinese
 * or Latin units. Every SimpleDateFormat comes from getDateFormat, which caches one instance per
 * pattern per thread, set to GMT+8. Every DecimalFormat comes from getDecimalFormat, which does
 * the same with floor rounding. formatSmartTimeDetailed compares its input with the current clock
 * and with the year-start and yesterday boundaries from the three getter methods, which are also
 * computed in GMT+8. The only state shared across threads is the two pattern caches and their
 * locks.
 */
package com.taobao.qui.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class QuStringFormater {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must stay Sunday first.
     */
    public static final String[] chineseWeekdays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public static final Object dateFormatLock = new Object();
    /**
     * Maps a pattern string to a ThreadLocal, so each thread gets its own formatter.
     * SimpleDateFormat keeps mutable state and must not be shared between threads.
     */
    public static Map<String, ThreadLocal<SimpleDateFormat>> dateFormatCache = new ConcurrentHashMap<>();
    public static final Object decimalFormatLock = new Object();
    /**
     * Works like dateFormatCache but holds number formats. Every cached instance uses FLOOR
     * rounding.
     */
    public static Map<String, ThreadLocal<DecimalFormat>> decimalFormatCache = new ConcurrentHashMap<>();

    public QuStringFormater() {
    }

    public static String formatHourMinute(long timeStamp) {
        SimpleDateFormat dateFormat = getDateFormat(QuStringFormater.DateFormat.HH_mm.dateStr);
        return dateFormat.format(new Date(timeStamp));
    }

    public static String formatHourMinuteSecond(long timeStamp) {
        SimpleDateFormat dateFormat = getDateFormat(QuStringFormater.DateFormat.HH_mm_ss.dateStr);
        return dateFormat.format(new Date(timeStamp));
    }

    public static String formatMonthDay(long timeStamp) {
        SimpleDateFormat dateFormat = getDateFormat(QuStringFormater.DateFormat.M_d.dateStr);
        return dateFormat.format(new Date(timeStamp));
    }

    public static String formatCurrency(long amount, QuStringFormater.CHARACTER character) {
        // The Chinese style appends the unit after the number, for example 5 becomes "5元". Any
        // other value, including null, puts the yuan sign in front, giving "¥5".
        return character == QuStringFormater.CHARACTER.CHARACTER_CN ? amount + "元" : "¥" + amount;
    }

    public static String formatAmount(long amount, boolean moreThanWanToYi, boolean removeZeroEnd) {
        // Divides by one hundred million to express the amount in 亿. FLOOR rounding truncates
        // rather than rounds, so 123456789 gives "1.23亿" in both styles. 200000000 gives "2亿" when
        // trailing zeros are removed and "2.00亿" otherwise.
        if (moreThanWanToYi) {
            double a = (double)(amount * 1L) / 1.0E8D;
            return removeZeroEnd ? getDecimalFormat("#.##亿").format(a) : getDecimalFormat("#.00亿").format(a);
        } else {
            // Groups digits by thousands, so 1234567 becomes "1,234,567".
            return getDecimalFormat(",###").format(amount);
        }
    }

    public static String formatDuration(long time_ms) {
        return formatDurationWithUnit(time_ms, QuStringFormater.CHARACTER.CHARACTER_CN);
    }

    /**
     * Builds a format string and its argument list in step, then fills them with one String.format
     * call, so each appended "%d" needs exactly one list.add. Any remainder below one second is
     * dropped.
     */
    public static String formatDurationWithUnit(long time_ms, QuStringFormater.CHARACTER character) {
        StringBuilder builder = new StringBuilder();
        ArrayList<Long> list = new ArrayList<>();
        long day = time_ms / 86400000L;
        long restHourMs = time_ms - 86400000L * day;
        long hour = restHourMs / 3600000L;
        long restMinMs = restHourMs - 3600000L * hour;
        long min = restMinMs / 60000L;
        long sec = (restMinMs - 60000L * min) / 1000L;
        if (day != 0L) {
            if (character == QuStringFormater.CHARACTER.CHARACTER_CN) {
                builder.append("%d天");
            } else {
                builder.append("%dd");
            }

            list.add(day);
        }

        // An hour field is also written when it is zero but a day and a smaller unit are present,
        // so the units stay contiguous. 86401000 ms gives "1天0小时0分钟1秒", while 86400000 gives just
        // "1天".
        if (hour != 0L || day != 0L && (min != 0L || sec != 0L)) {
            if (character == QuStringFormater.CHARACTER.CHARACTER_CN) {
                builder.append("%d小时");
            } else {
                builder.append("%dh");
            }

            list.add(hour);
        }

        // The same gap rule applies to minutes: 3601000 ms gives "1小时0分钟1秒".
        if (min != 0L || (day != 0L || hour != 0L) && sec != 0L) {
            if (character == QuStringFormater.CHARACTER.CHARACTER_CN) {
                builder.append("%d分钟");
            } else {
                builder.append("%dmin");
            }

            list.add(min);
        }

        if (sec != 0L) {
            if (character == QuStringFormater.CHARACTER.CHARACTER_CN) {
                builder.append("%d秒");
            } else {
                builder.append("%ds");
            }

            list.add(sec);
        } else if (day == 0L && hour == 0L && min == 0L) {
            if (character == QuStringFormater.CHARACTER.CHARACTER_CN) {
                builder.append("%d秒");
            } else {
                builder.append("%ds");
            }

            list.add(sec);
        }

        return String.format(builder.toString(), list.toArray());
    }

    public static String formatSmartTime(long timeMs, boolean shortStyle) {
        return formatSmartTimeDetailed(timeMs, shortStyle, false);
    }

    /**
     * The branches are checked in order, so each one may assume the earlier ones failed. The
     * result is full date and time for a future time, a dated form before this year or before
     * yesterday, "昨天 HH:mm" for yesterday, and for today either HH:mm or a relative age.
     * dayGranularity drops the clock time only in the two older branches.
     */
    public static String formatSmartTimeDetailed(long timeMs, boolean shortStyle, boolean dayGranularity) {
        long yearStartMs = getYearStartMillis();
        long yesterdayStartMs = getYesterdayStartMillis();
        long yesterdayEndMs = getYesterdayEndMillis();
        long nowMs = System.currentTimeMillis();
        if (timeMs > nowMs) {
            SimpleDateFormat simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.yyyy_M_d_HH_mm.dateStr);
            return simpleDateFormat.format(new Date(timeMs));
        } else {
            if (timeMs < yearStartMs) {
                SimpleDateFormat simpleDateFormat;
                if (dayGranularity) {
                    simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.yyyy_M_D.dateStr);
                    return simpleDateFormat.format(new Date(timeMs));
                }

                simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.yyyy_M_d_HH_mm.dateStr);
                return simpleDateFormat.format(new Date(timeMs));
            }

            if (timeMs < yesterdayStartMs) {
                SimpleDateFormat simpleDateFormat;
                if (dayGranularity) {
                    simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.M_d.dateStr);
                    return simpleDateFormat.format(new Date(timeMs));
                }

                simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.M_d_HH_mm.dateStr);
                return simpleDateFormat.format(new Date(timeMs));
            }

            if (timeMs < yesterdayEndMs) {
                SimpleDateFormat simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.HH_mm.dateStr);
                return "昨天 " + simpleDateFormat.format(new Date(timeMs));
            }

            if (shortStyle) {
                SimpleDateFormat simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.HH_mm.dateStr);
                return simpleDateFormat.format(new Date(timeMs));
            }

            long diff = nowMs - timeMs;
            // The age is truncated, so 7500000 ms, which is 125 minutes, gives "2小时前", and
            // anything under a minute gives "0分钟前".
            return diff < 3600000L ? diff / 60000L + "分钟前" : diff / 3600000L + "小时前";
        }
    }

    /**
     * The three years are read from a Calendar in the default time zone, while the output is
     * formatted in GMT+8.
     */
    public static String formatTimeRange(long startMillis, long endMillis, QuStringFormater.DateFormat dateFormate) {
        Date startTime = new Date(startMillis);
        Date endTime = new Date(endMillis);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(1);
        calendar.clear();
        calendar.setTime(startTime);
        int startYear = calendar.get(1);
        calendar.clear();
        calendar.setTime(endTime);
        int endYear = calendar.get(1);
        calendar.clear();
        String dateStr = dateFormate.dateStr;
        // The year prefix is removed only when both ends fall in the current year. With yyyy_M_D
        // this leaves "M/d", giving for example "3/1 - 3/5". Patterns without a leading year are
        // left unchanged.
        if (startYear == currentYear && endYear == currentYear) {
            dateStr = dateStr.replaceAll("yyyy/", "").replace("yyyy年", "");
        }

        SimpleDateFormat dateFormat = getDateFormat(dateStr);
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so the raw long
        // values can be passed directly.
        return dateFormat.format(startMillis) + " - " + dateFormat.format(endMillis);
    }

    public static String formatCompactNumber(long amount, boolean moreThanWanToYi) {
        // Counts below 10000 are printed as they are. Larger counts are shown in 万 or 亿 with one
        // floored decimal: 15678 gives "1.5万", or "0.0亿" when moreThanWanToYi is set.
        return amount < 10000L ? amount + "" : (moreThanWanToYi ? getDecimalFormat("#0.0亿").format((double)(amount * 1L) / 1.0E8D) : getDecimalFormat("#.0万").format((double)(amount * 1L) / 10000.0D));
    }

    public static String getWeekday(long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timeMs));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one yields an index
        // into chineseWeekdays. The clamp keeps any result below zero at Sunday.
        int resIndex = cal.get(7) - 1;
        if (resIndex < 0) {
            resIndex = 0;
        }

        return chineseWeekdays[resIndex];
    }

    public static String formatYearMonth(long mills) {
        SimpleDateFormat simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.yyyy_M.dateStr);
        return simpleDateFormat.format(new Date(mills));
    }

    public static String formatYearMonthDay(long mills) {
        SimpleDateFormat simpleDateFormat = getDateFormat(QuStringFormater.DateFormat.yyyy_M_D.dateStr);
        return simpleDateFormat.format(new Date(mills));
    }

    /**
     * Field 2 is MONTH, 5 is DAY_OF_MONTH, and 11 to 14 are hour of day, minute, second and
     * millisecond. Setting them gives 1 January 00:00:00.000 of the current year in GMT+8.
     */
    public static long getYearStartMillis() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        currentDate.set(2, 0);
        currentDate.set(5, 1);
        currentDate.set(11, 0);
        currentDate.set(12, 0);
        currentDate.set(13, 0);
        currentDate.set(14, 0);
        Date date = currentDate.getTime();
        return date.getTime();
    }

    public static long getYesterdayStartMillis() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Steps back one day with DAY_OF_MONTH, which also crosses month and year edges, then
        // resets the clock to midnight.
        currentDate.add(5, -1);
        currentDate.set(11, 0);
        currentDate.set(12, 0);
        currentDate.set(13, 0);
        currentDate.set(14, 0);
        Date date = currentDate.getTime();
        return date.getTime();
    }

    public static long getYesterdayEndMillis() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        currentDate.add(5, -1);
        // Sets the last millisecond of yesterday. formatSmartTimeDetailed tests timeMs against
        // this value with a strict less-than.
        currentDate.set(11, 23);
        currentDate.set(12, 59);
        currentDate.set(13, 59);
        currentDate.set(14, 999);
        Date date = currentDate.getTime();
        return date.getTime();
    }

    /**
     * Uses double-checked lookup: the lock is taken only on a cache miss, and the second get
     * inside it stops two threads from installing different ThreadLocals for one pattern. An
     * invalid pattern fails only when a thread first calls get and initialValue builds the
     * formatter.
     */
    public static SimpleDateFormat getDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> dateFormatThreadLocal = dateFormatCache.get(pattern);
        if (dateFormatThreadLocal == null) {
            synchronized(dateFormatLock) {
                dateFormatThreadLocal = dateFormatCache.get(pattern);
                if (dateFormatThreadLocal == null) {
                    dateFormatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        public SimpleDateFormat initialValue() {
                            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            return sdf;
                        }
                    };
                    dateFormatCache.put(pattern, dateFormatThreadLocal);
                }
            }
        }

        return dateFormatThreadLocal.get();
    }

    /**
     * Follows the same caching scheme as getDateFormat. FLOOR rounding makes callers truncate
     * toward negative infinity instead of rounding half-even.
     */
    public static DecimalFormat getDecimalFormat(final String pattern) {
        ThreadLocal<DecimalFormat> decimalFormatThreadLocal = decimalFormatCache.get(pattern);
        if (decimalFormatThreadLocal == null) {
            synchronized(decimalFormatLock) {
                decimalFormatThreadLocal = decimalFormatCache.get(pattern);
                if (decimalFormatThreadLocal == null) {
                    decimalFormatThreadLocal = new ThreadLocal<DecimalFormat>() {
                        @Override
                        public DecimalFormat initialValue() {
                            DecimalFormat decimalFormat = new DecimalFormat(pattern);
                            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                            return decimalFormat;
                        }
                    };
                    decimalFormatCache.put(pattern, decimalFormatThreadLocal);
                }
            }
        }

        return decimalFormatThreadLocal.get();
    }

    /**
     * Selects Chinese unit words or short Latin suffixes in formatCurrency and
     * formatDurationWithUnit.
     */
    public static enum CHARACTER {
        CHARACTER_CN,
        CHARACTER_EN;

        private CHARACTER() {
        }
    }

    /**
     * Holds the SimpleDateFormat patterns that the format methods pass by dateStr. formatTimeRange
     * looks for the "yyyy/" and "yyyy年" prefixes in these strings.
     */
    public static enum DateFormat {
        yyyy_M_D("yyyy/M/d"),
        yyyy_M("yyyy年M月"),
        M_d("M月d日"),
        yyyy_M_d_HH_mm("yyyy/M/d HH:mm"),
        HH_mm_ss("HH:mm:ss"),
        M_d_HH_mm("M月d日 HH:mm"),
        HH_mm("HH:mm");

        public String dateStr;

        private DateFormat(String dateStr) {
            this.dateStr = dateStr;
        }
    }

    public static enum TIME_FORMATE {
        SECOND,
        MILLISECOND;

        private TIME_FORMATE() {
        }
    }
}
