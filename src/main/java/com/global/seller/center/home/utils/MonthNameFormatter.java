package com.global.seller.center.home.utils;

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
}
