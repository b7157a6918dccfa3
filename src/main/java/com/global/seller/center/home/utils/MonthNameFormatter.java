package com.global.seller.center.home.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a two-digit month ("01".."12") into its short English name ("Jan".."Dec").
 */
public class MonthNameFormatter {

    private static final String[] NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** Anything but "01".."12" gives "". */
    public static String toMonthName(String month) {
        if (month == null || month.length() != 2) {
            return "";
        }
        int index;
        try {
            index = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            return "";
        }
        return index >= 1 && index <= 12 ? NAMES[index - 1] : "";
    }

    /**
     * An epoch-milliseconds timestamp as day, month name and year in the default time zone, e.g.
     * "05 Mar 2024". Anything that is not a number gives "".
     */
    public static String format(String timestamp) {
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return "";
        }
        String[] items = new SimpleDateFormat("dd-MM-yyyy").format(new Date(time)).split("-");
        return items[0] + " " + toMonthName(items[1]) + " " + items[2];
    }
}
