/*
 * Accumulates feature bits with OR and mirrors the total into the tracker's global property
 * "abfeature".
 */
package com.zalnotra.android.compat.usertrack;

import com.ut.mini.UTAnalytics;

public class UTABFeatureParamSetter {

    public static long currentValue;

    public static void addValue(long value) {
        try {
            long preValue = currentValue;
            long newValue = preValue | value;
            // The tracker call is skipped when value adds no new bits; for example, 5 OR 4 stays
            // 5.
            if(preValue != newValue) {
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("abfeature", String.valueOf(newValue));
                currentValue = newValue;
            }
        }catch (Throwable e) {

        }
    }
}
