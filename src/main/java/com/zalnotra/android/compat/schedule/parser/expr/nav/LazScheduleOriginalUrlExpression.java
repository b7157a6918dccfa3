/*
 * Evaluates '@orig_url.key' expressions by reading a parameter from a URL that is nested inside
 * the current Uri's __original_url__ query parameter.
 */
package com.zalnotra.android.compat.schedule.parser.expr.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;

/***
 * provided带过来的orig_url参数表达式
 */
public class LazScheduleOriginalUrlExpression extends LazScheduleExpression {

    private static final String TAG = "LazSchedule.Expression";

    public String key;

    private LazScheduleOriginalUrlExpression(String exp) {
        this.expression = exp;
        try {
            // The key is the text after the prefix, e.g. '@orig_url.sku' gives sku.
            key = exp.substring("@orig_url.".length());
        } catch (Throwable t) {
            LLog.e(TAG, "calculate LazScheduleOriginalUrlExpression error", t);
            LazSchedulePerformance.alarm("2205",
                    "calculate LazScheduleOriginalUrlExpression error" + ": " + t.getMessage());
        }
    }

    public static LazScheduleOriginalUrlExpression instance(String exp, Object... o) {
        if (TextUtils.isEmpty(exp)) {
            return null;
        }
        if (!exp.startsWith("@orig_url.")) {
            return null;
        }
        return new LazScheduleOriginalUrlExpression(exp);
    }

    @Override
    public String parse(LazScheduleCalculator calculator) {
        try {
            Uri uri = calculator.getUri();
            if (TextUtils.isEmpty(key) || uri == null) {
                return null;
            }
            String provided = uri.getQueryParameter("__original_url__");
            if (!TextUtils.isEmpty(provided)) {
                provided = NavUtils.utf8Decode(provided);
                Uri providedUri = Uri.parse(provided);
                if (providedUri != null) {
                    return providedUri.getQueryParameter(key);
                }
            }
        } catch (Throwable t) {
            // Uri.getQueryParameter throws for non-hierarchical URIs. Such errors, along with
            // decode errors, are logged and reported, and null is returned.
            LLog.e(TAG, "calculate original url params error", t);
            LazSchedulePerformance.alarm("2206",
                    "calculate original url params error" + ": " + t.getMessage());
        }
        return null;
    }
}
