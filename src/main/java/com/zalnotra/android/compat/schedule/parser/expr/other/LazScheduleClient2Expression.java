/*
 * Turns an "@client2.<module>.<key>" expression into a lookup of one module value. The static
 * factory filters by prefix, the private constructor splits the remainder once, and parse hands
 * the stored pair to the inherited getClientModuleParam.
 */
package com.zalnotra.android.compat.schedule.parser.expr.other;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

/**
 * 表达式--"@client2": 从客户端取模块数据, 格式为 "@client2.模块名.key"
 */
public class LazScheduleClient2Expression extends LazScheduleExpression {

  private String moduleName;
  private String key;

  public static LazScheduleClient2Expression instance(String exprStr, Object... args) {
    if (TextUtils.isEmpty(exprStr)) {
      return null;
    }
    if (!exprStr.startsWith("@client2.")) {
      return null;
    }
    return new LazScheduleClient2Expression(exprStr);
  }

  private LazScheduleClient2Expression(String exprStr) {
    this.expression = exprStr;
    try {
      // Index 9 is the length of "@client2.". For "@client2.user.id" the split gives
      // ["user","id"], and any segment after the second is ignored. With fewer than two segments,
      // as in "@client2.user", both fields stay null.
      String moduleKeyStr = exprStr.substring(9);
      String[] s = moduleKeyStr.split("\\.");
      if (s.length >= 2) {
        moduleName = s[0];
        key = s[1];
      }
    } catch (Throwable e) {
      LLog.e("LazSchedule.Expression", "calculate LazScheduleClient2Expression error", e);
      LazSchedulePerformance.alarm("2213", "calculate LazScheduleClient2Expression error: " + e.getMessage());
    }
  }

  @Override public Object parse(LazScheduleCalculator input) {
    // A null moduleName means the constructor found fewer than two segments, so there is nothing
    // to look up.
    if (TextUtils.isEmpty(moduleName)) {
      return null;
    }
    return getClientModuleParam(moduleName, key);
  }
}
