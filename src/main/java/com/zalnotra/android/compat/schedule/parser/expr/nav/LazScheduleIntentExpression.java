/*
 * Evaluates '@intent.key' expressions by reading a string extra from the calculator's current
 * Intent.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

/***
 * intent参数表达式
 */
public class LazScheduleIntentExpression extends LazScheduleExpression {

    private static final String TAG = "LazSchedule.Expression";

    public String key;

    private LazScheduleIntentExpression(String exp) {
        this.expression = exp;
        try {
            // Everything after the prefix is the key, dots included, so '@intent.user.id' gives
            // key user.id. '@intent.' on its own gives an empty key, which parse treats as having
            // no value.
            key = exp.substring("@intent.".length());
        } catch (Throwable t) {
            LLog.e(TAG, "calculate LazScheduleIntentExpression error", t);
            LazSchedulePerformance.alarm("2203",
                    "calculate LazScheduleIntentExpression error" + ": " + t.getMessage());
        }
    }

    public static LazScheduleIntentExpression instance(String exp, Object... o) {
        if (TextUtils.isEmpty(exp)) {
            return null;
        }
        if (!exp.startsWith("@intent.")) {
            return null;
        }
        return new LazScheduleIntentExpression(exp);
    }

    @Override
    public String parse(LazScheduleCalculator calculator) {
        // Errors from the calculator or the bundle are logged and reported, and null is returned
        // instead of the error propagating.
        try {
            Intent intent = calculator.getIntent();
            if (TextUtils.isEmpty(key) || intent == null) {
                return null;
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getString returns null when the extra is absent or is not a String, so
                // numeric extras are not converted.
                return bundle.getString(key);
            }
        } catch (Throwable t) {
            LLog.e(TAG, "calculate intent params error", t);
            LazSchedulePerformance.alarm("2204",
                    "calculate intent params error" + ": " + t.getMessage());
        }
        return null;
    }
}
