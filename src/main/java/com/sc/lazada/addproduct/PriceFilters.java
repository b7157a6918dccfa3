package com.sc.lazada.addproduct;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for price and size fields: no leading zeros, whole numbers, or at most one or two
 * decimal places.
 */
public class PriceFilters {

    public static final InputFilter[] leadingZeroFilters = {new DecimalFilter(-1)};
    public static final InputFilter[] integerFilters = {new DecimalFilter(0)};
    public static final InputFilter[] oneDecimalFilters = {new DecimalFilter(1)};
    public static final InputFilter[] twoDecimalFilters = {new DecimalFilter(2)};

    /**
     * Refuses a change that would give a number with a leading zero (other than "0" or "0.x"), or
     * with more than decimals places after the point (any number of places for -1, no point for 0).
     */
    public static class DecimalFilter implements InputFilter {

        public final int decimals;

        public DecimalFilter(int decimals) {
            this.decimals = decimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            if (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
                return "";
            }
            int point = result.indexOf('.');
            if (point >= 0) {
                if (decimals == 0 || point == 0 || (decimals > 0 && result.length() - point - 1 > decimals)) {
                    return "";
                }
            }
            return null;
        }
    }
}
