/*
 * Evaluates parsed config values in the context of one navigation. Operators and expressions are
 * asked to parse themselves with this calculator, which gives them the blacklist, the intent and a
 * lazily parsed target URI. Other values pass through unchanged.
 */
package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.compat.schedule.config.LazScheduleConst;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.compat.schedule.parser.oper.LazScheduleOperator;
import com.zalnotra.android.share.utils.LLog;

import java.util.List;

/**
 * 解析计算器
 */
public class LazScheduleCalculator {

    private CalculParams parserParams;

    public LazScheduleCalculator(CalculParams params) {
        parserParams = params;
    }

    /**
     * Operators are checked before expressions; anything else, plain strings included, is returned
     * as it is.
     */
    public Object calculate(Object obj) {
        if (obj instanceof LazScheduleOperator) {
            return ((LazScheduleOperator) obj).parse(this);
        } else if (obj instanceof LazScheduleExpression) {
            return ((LazScheduleExpression) obj).parse(this);
        }
        return obj;
    }

    public List<String> getBlackList() {
        return parserParams == null ? null : parserParams.blacklist;
    }

    public Intent getIntent() {
        return parserParams == null ? null : parserParams.intent;
    }

    public Uri getUri() {
        if (parserParams == null) {
            return null;
        }
        // The URI is parsed once and cached in the params. If parsing fails it stays null, so
        // every later call tries again and raises the alarm again.
        if (parserParams.uri == null) {
            try {
                parserParams.uri = Uri.parse(parserParams.targetUrl);
            } catch (Throwable e) {
                // 解析url失败
                LLog.e(LazScheduleConst.TAG + ".Calculator", "calculate url error, url=" + parserParams.targetUrl, e);
                LazSchedulePerformance.alarm("2212", "calculate url error: " + e.getMessage());
            }
        }
        return parserParams.uri;
    }
}
