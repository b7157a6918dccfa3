/*
 * Evaluates '@utabtest.component.module.key' expressions by activating a UTABTest experiment for
 * the component and module, then returning the named variation's value as a string.
 */
package com.zalnotra.android.compat.schedule.parser.expr.ab;

import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

/***
 * utabtest表达式
 */
public class LazScheduleUtabtestExpression extends LazScheduleExpression {

    private static final String TAG = "LazSchedule.Expression";

    //@utabtest.component.module.key
    private String component;
    private String moduleName;
    private String key;

    private LazScheduleUtabtestExpression(String exp) {
        this.expression = exp;
        try {
            // Strips the prefix and splits on dots. For example, '@utabtest.home.banner.color'
            // gives component home, module banner and key color. Segments beyond the third are
            // ignored, and with fewer than three segments the fields stay null, so parse returns
            // null.
            String[] params = exp.substring("@utabtest.".length()).split("\\.");
            if (params.length >= 3) {
                component = params[0];
                moduleName = params[1];
                key = params[2];
            }
        } catch (Throwable t) {
            LLog.e(TAG, "calculate LazScheduleUtabtestExpression error", t);
            LazSchedulePerformance.alarm("2201",
                    "calculate LazScheduleUtabtestExpression error" + ": " + t.getMessage());
        }
    }

    /**
     * A null variation set, a null variation or any thrown error yields null. Null is passed to
     * getValueAsString as its default value.
     */
    private static String getUTABTestValue(String component, String moduleName, String key) {
        try {
            // Activation happens on every parse call, because nothing is cached in this class.
            VariationSet variationSet = UTABTest.activate(component, moduleName);
            if (variationSet != null) {
                Variation variation = variationSet.getVariation(key);
                if (variation != null) {
                    return variation.getValueAsString(null);
                }
            }
        } catch (Throwable t) {
            LLog.e(TAG, "parseUTABTest error", t);
            LazSchedulePerformance.alarm("2202",
                    "parseUTABTest error" + ": " + t.getMessage());
        }
        return null;
    }

    public static LazScheduleUtabtestExpression instance(String exp, Object... o) {
        if (TextUtils.isEmpty(exp)) {
            return null;
        }
        // Only the prefix is checked here, so a malformed remainder still builds an instance whose
        // parse returns null.
        if (!exp.startsWith("@utabtest.")) {
            return null;
        }
        return new LazScheduleUtabtestExpression(exp);
    }

    @Override
    public String parse(LazScheduleCalculator calculator) {
        if (!TextUtils.isEmpty(component) && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(key)) {
            return getUTABTestValue(component, moduleName, key);
        }
        return null;
    }
}
