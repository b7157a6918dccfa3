/*
 * Android InputFilters for numeric text fields, each wrapped in a one-element array ready for
 * setFilters. A filter returns null to keep the typed text, "" to drop it, or a replacement
 * string. Decisions compare the whole source text with the whole current field text (dest); start
 * and end are ignored. The filters differ in how they treat a leading zero, a leading dot and how
 * many characters may follow the decimal point.
 */
package com.sc.lazada.addproduct;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberInputFilters {
    public static InputFilter[] leadingZeroFilters = new InputFilter[] {
        NumberInputFilters::filterLeadingZero
    };

    public static InputFilter[] singleZeroFilters = new InputFilter[] {
        NumberInputFilters::filterSingleZero
    };

    public static InputFilter[] dotLimitFilters = new InputFilter[] {
        NumberInputFilters::filterDotLimit
    };

    public static InputFilter[] oneDecimalFilters = new InputFilter[] {
        NumberInputFilters::filterOneDecimal
    };

    public static InputFilter[] twoDecimalFilters = new InputFilter[] {
        NumberInputFilters::filterTwoDecimal
    };

    /**
     * Drops "0" typed into an empty field, so the value cannot start with zero. Typing "0" into ""
     * returns "", while typing "0" after "1" passes and gives "10".
     */
    public static CharSequence filterLeadingZero(CharSequence source, int start,
                                                  int end, Spanned dest, int dstart, int dend) {
        if (source == null || dest == null) {
            return null;
        }
        String destStr = dest.toString();
        if (destStr.length() == 0) {
            if (source.equals("0"))
                return "";
        }
        return null;
    }

    /**
     * Blocks only a second zero: with dest "0", typing "0" returns "". With dest "5", the "0"
     * passes, giving "50".
     */
    public static CharSequence filterSingleZero(CharSequence source, int start,
                                                 int end, Spanned dest, int dstart, int dend) {
        if (source == null || dest == null) {
            return null;
        }
        String destStr = dest.toString();
        if (destStr.length() == 1) {
            if (source.equals("0")) {
                if (destStr.equals("0")) {
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * In an empty field, "." becomes "0." and "0" is dropped.
     */
    public static CharSequence filterDotLimit(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
        if (source == null || dest == null) {
            return null;
        }
        String destStr = dest.toString();
        if (destStr.length() == 0) {
            if (source.equals("."))
                return "0.";
            if (source.equals("0"))
                return "";
        }
        // curLen counts the point plus what follows it, and no cursor check is made. "1.23"
        // (curLen 3) still accepts a digit, giving "1.234". After that, curLen 4 rejects further
        // input anywhere in the field.
        if (destStr.contains(".")) {
            int index = destStr.indexOf(".");
            int curLen = destStr.substring(index).length();
            if (curLen > 3) {
                return "";
            }
        }
        return null;
    }

    /**
     * In an empty field, "." becomes "0.", and a second zero after a lone "0" is dropped.
     */
    public static CharSequence filterOneDecimal(CharSequence source, int start,
                                                 int end, Spanned dest, int dstart, int dend) {
        if (source == null || dest == null) {
            return null;
        }
        String destStr = dest.toString();
        if (destStr.length() == 0) {
            if (source.equals("."))
                return "0.";
        }
        if (destStr.length() == 1) {
            if (source.equals("0")) {
                if (destStr.equals("0")) {
                    return "";
                }
            }
        }
        // Input after the point is rejected once the point and its digits exceed 2 characters.
        // "1.5" (curLen 2) still accepts a digit, giving "1.56", which then blocks more. Input
        // before the point (dstart <= pointIndex) always passes this check.
        if (destStr.contains(".")) {
            int pointIndex = destStr.indexOf(".");
            int curLen = destStr.substring(pointIndex).length();
            if (dstart > pointIndex && curLen > 2) {
                return "";
            }
        }
        return null;
    }

    public static CharSequence filterTwoDecimal(CharSequence source, int start,
                                                 int end, Spanned dest, int dstart, int dend) {
        if (source == null || dest == null) {
            return null;
        }
        String destStr = dest.toString();
        if (destStr.length() == 0) {
            if (source.equals("."))
                return "0.";
        }
        if (destStr.length() == 1) {
            if (source.equals("0")) {
                if (destStr.equals("0")) {
                    return "";
                }
            }
        }
        // Same rule with a limit of 3: "1.23" accepts a digit after the point, giving "1.234",
        // which then rejects further input after the point.
        if (destStr.contains(".")) {
            int pointIndex = destStr.indexOf(".");
            int curLen = destStr.substring(pointIndex).length();
            if (dstart > pointIndex && curLen > 3) {
                return "";
            }
        }
        return null;
    }
}
