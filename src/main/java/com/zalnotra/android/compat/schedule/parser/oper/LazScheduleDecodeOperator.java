/*
 * Evaluates each parsed argument of an "@decode(...)" expression through the calculator and joins
 * the non-null results into one string. It returns the UTF-8 decoded form of that string, or null
 * when there are no arguments or anything throws.
 */
package com.zalnotra.android.compat.schedule.parser.oper;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;

/**
 * decode
 */
public class LazScheduleDecodeOperator extends LazScheduleOperator {

  public static String PREFIX = "@decode(";
  /**
   * Equals the length of PREFIX, so argument parsing starts just after the opening parenthesis.
   */
  public static int SUB_INDEX = 8;

  @Override public int getSubIndex() {
    return SUB_INDEX;
  }

  @Override public Object parse(LazScheduleCalculator input) {
    try {
      if (subExpressions != null && !subExpressions.isEmpty()) {
        StringBuffer sb = new StringBuffer();
        for (Object s : subExpressions) {
          // Results are concatenated without separators: values "x" and "y" reach the decoder as
          // "xy".
          Object value = input.calculate(s);
          if (value != null) {
            sb.append(value.toString());
          }
        }
        return NavUtils.utf8Decode(sb.toString());
      }
    } catch (Throwable e) {
      LLog.e("LazSchedule.Operator", "decode params error", e);
      LazSchedulePerformance.alarm("2210", "decode params error: " + e.getMessage());
    }
    return null;
  }
}
