/*
 * Scales weight limits by unit rates, and checks and formats weight strings for a given unit. A
 * rate comes from the member's units option whose value equals the reference unit, and is 1 when
 * none matches. Range holds a min and max pair and prints whole numbers without decimals.
 */
package com.sc.lazada.addproduct.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;

import java.math.BigDecimal;
import java.util.List;

public class UnitConverter {

    /**
     * 按参考单位的换算比例返回最小值和最大值
     */
    @Nullable
    public static Range<Number, Number> getRange(PropertyMember weight, String referenceUnit) {
        if (weight == null) {
            return null;
        }
        // If several units match, the last one wins. No match keeps rate 1, so the limits come
        // back unchanged.
        List<PropertyOptions> units = weight.units;
        double originMax = weight.maximum;
        double originMin = weight.minimum;
        BigDecimal rate = new BigDecimal(1);
        boolean hasUnits = !(units == null || units.isEmpty());

        if (hasUnits) {
            for (PropertyOptions one : units) {
                if (TextUtils.equals(one.value, referenceUnit)) {
                    rate = new BigDecimal(one.rate);
                }
            }
        }

        // Minimum 0.01 and maximum 300 with rate 1000 give 10.0 and 300000.0, which Range prints
        // as "10 ~ 300000".
        originMin *= rate.doubleValue();
        originMax *= rate.doubleValue();

        return new Range<>(originMin, originMax);
    }

    /**
     * Uses the same lookup as getRange. A null member gives 1.
     */
    public static double getRate(PropertyMember weight, String referenceUnit) {
        if (weight == null) {
            return 1D;
        }
        List<PropertyOptions> units = weight.units;
        BigDecimal rate = new BigDecimal(1);
        boolean hasUnits = !(units == null || units.isEmpty());

        if (hasUnits) {
            for (PropertyOptions one : units) {
                if (TextUtils.equals(one.value, referenceUnit)) {
                    rate = new BigDecimal(one.rate);
                }
            }
        }

        return rate.doubleValue();
    }

    /**
     * "gr"仅能填整数
     */
    public static boolean isValidWeight(String value, String unit) {
        if (TextUtils.isEmpty(unit)) {
            return true;
        }
        // Only "gr" restricts the value, to integers as judged by NumberParser. Any other unit, or
        // an empty one, accepts every value.
        switch (unit) {
            case "gr":
                return NumberParser.isInteger(value);
            default:
                return true;
        }
    }

    /**
     * Compares the value with its int-truncated form as BigDecimals. compareTo ignores scale, so
     * 3.0 matches 3 and gives true, while 3.5 gives false. Values beyond int range saturate in
     * intValue and so give false.
     */
    public static boolean isWholeNumber(Number value) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        BigDecimal integralValue = new BigDecimal(String.valueOf(value.intValue()));
        int compare = integralValue.compareTo(bigDecimal);
        return compare == 0;
    }

    /**
     * 当单位是gr时候只取整数部分
     */
    public static String formatWeight(String weight, String unit) {
        // weight must parse as a double. This parse sits outside the try block, so a non-numeric
        // string throws NumberFormatException to the caller.
        Double value = Double.valueOf(weight);
        if (!TextUtils.isEmpty(unit)) {
            try {
                switch (unit) {
                    case "gr":
                        // "gr" truncates rather than rounds, so "12.7" gives "12".
                        return String.valueOf((value).intValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Other units drop a zero fraction, so "2.0" gives "2". Any other text is returned
        // unchanged, so "2.50" stays "2.50".
        if (isWholeNumber(value)) {
            return String.valueOf(value.intValue());
        } else {
            return weight;
        }
    }

    /**
     * Immutable pair of limits. toString drops zero fractions, so min 1.0 and max 2.5 print as "1
     * ~ 2.5".
     */
    public static class Range<T extends Number, S extends Number> {
        public final T min;
        public final S max;

        public Range(T min, S max) {
            this.min = min;
            this.max = max;
        }

        public S getMax() {
            return max;
        }

        public T getMin() {
            return min;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (isWholeNumber(min)) {
                stringBuilder.append(min.intValue());
            } else {
                stringBuilder.append(min);
            }
            stringBuilder.append(" ~ ");
            if (isWholeNumber(max)) {
                stringBuilder.append(max.intValue());
            } else {
                stringBuilder.append(max);
            }

            return stringBuilder.toString();
        }
    }
}
