/*
 * Turns a config string into an operator, else an expression, else returns the string itself, so
 * non-null input never gives null.
 */
package com.zalnotra.android.compat.schedule.parser;

import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.compat.schedule.parser.oper.LazScheduleOperator;

/**
 * 表达式解析工厂
 */
public class LazScheduleExpressionFactory {

    public static Object getExpression(String desc) {
        Object expr = LazScheduleOperator.getByExpression(desc);
        if (expr == null) {
            expr = LazScheduleExpression.getByExpression(desc);
        }
        return expr == null ? desc : expr;
    }
}
