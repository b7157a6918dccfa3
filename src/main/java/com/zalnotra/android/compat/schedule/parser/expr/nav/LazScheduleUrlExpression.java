/*
 * Evaluates '@url.key' expressions by reading a query parameter directly from the calculator's
 * current Uri.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

/***
 * url参数表达式
 */
public class LazScheduleUrlExpression extends LazScheduleExpression {

    private static final String TAG = "LazSchedule.Expression";

    public String key;

    private LazScheduleUrlExpression(String exp) {
        this.expression = exp;
        try {
            // The key is the text after the prefix, e.g. '@url.id' gives id. parse skips the
            // lookup when the key is empty.
            key = exp.substring("@url.".length());
        } catch (Throwable t) {
            LLog.e(TAG, "calculate LazScheduleUrlExpression error", t);
            LazSchedulePerformance.alarm("2207",
                    "calculate LazScheduleUrlExpression error" + ": " + t.getMessage());
        }
    }

    public static LazScheduleUrlExpression instance(String exp, Object... o) {
        if (TextUtils.isEmpty(exp)) {
            return null;
        }
        if (!exp.startsWith("@url.")) {
            return null;
        }
        return new LazScheduleUrlExpression(exp);
    }

    @Override
    public String parse(LazScheduleCalculator calculator) {
        try {
            Uri uri = calculator.getUri();
            if (!TextUtils.isEmpty(key) && uri != null) {
                // Uri.getQueryParameter returns the first decoded value of a repeated parameter,
                // or null if the parameter is absent. For example, '?id=7&id=8' yields 7.
                return uri.getQueryParameter(key);
            }
        } catch (Throwable t) {
            // Failures from the calculator or from a non-hierarchical Uri are logged and reported,
            // and null is returned.
            LLog.e(TAG, "calculate url params error", t);
            LazSchedulePerformance.alarm("2208",
                    "calculate url params error" + ": " + t.getMessage());
        }
        return null;
    }
}
