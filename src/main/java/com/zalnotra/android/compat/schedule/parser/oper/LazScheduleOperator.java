/*
 * Picks an operator by the expression's prefix and pre-parses its comma-separated arguments into a
 * list that parse later evaluates. getByExpression creates the matching subclass, then uses that
 * subclass's getSubIndex to cut out the argument text. Each argument becomes a
 * LazScheduleExpression when one matches it, and otherwise stays a plain String.
 */
package com.zalnotra.android.compat.schedule.parser.oper;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从字符串中截取操作符
 */
public abstract class LazScheduleOperator {

  /**
   * Mixed list of LazScheduleExpression objects and raw Strings. It is null when no arguments were
   * found or parsing failed.
   */
  public List<Object> subExpressions;

  public static LazScheduleOperator getByExpression(String exprStr) {
    if (TextUtils.isEmpty(exprStr)) {
      return null;
    }

    LazScheduleOperator operator = null;
    // Only the decode prefix is recognised, and any other text yields null.
    if (exprStr.startsWith(LazScheduleDecodeOperator.PREFIX)) {
      operator = new LazScheduleDecodeOperator();
    }

    // A negative sub index leaves subExpressions null, so no argument parsing happens.
    if (operator != null && operator.getSubIndex() >= 0) {
      operator.subExpressions = parseSubExprs(exprStr, operator.getSubIndex());
    }

    return operator;
  }

  private static List<Object> parseSubExprs(String expressionStr, int index) {
    try {
      // Drops the final character, which is taken to be the closing parenthesis:
      // "@decode(@client.a,x)" gives "@client.a,x", which splits into "@client.a" and "x". The
      // text "@decode(" alone puts the end before the start, which throws and is reported as alarm
      // 2211.
      String subExprStr = expressionStr.substring(index, expressionStr.length() - 1);
      if (TextUtils.isEmpty(subExprStr)) {
        return null;
      }
      String[] subExpresstions = subExprStr.split(",");
      if (subExpresstions == null || subExpresstions.length == 0) {
        return null;
      }

      List<Object> subExpressionList = new ArrayList<>(subExpresstions.length);
      for (String one : subExpresstions) {
        Object obj = one;
        LazScheduleExpression expression = LazScheduleExpression.getByExpression(one);
        if (expression != null) {
          obj = expression;
        }
        subExpressionList.add(obj);
      }

      return subExpressionList;
    } catch (Throwable e) {
      LLog.e("LazSchedule.Operator", "parSubExpresstions error", e);
      LazSchedulePerformance.alarm("2211", "parSubExpresstions error: " + e.getMessage());
    }
    return null;
  }

  public abstract int getSubIndex();

  public abstract Object parse(LazScheduleCalculator input);
}
