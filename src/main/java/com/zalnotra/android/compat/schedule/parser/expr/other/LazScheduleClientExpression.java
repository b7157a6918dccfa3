/*
 * Turns an "@client.<key>" expression into a client value lookup: the factory checks the prefix,
 * the constructor keeps everything after it as the key, and parse passes that key to the inherited
 * getClientParam.
 */
package com.zalnotra.android.compat.schedule.parser.expr.other;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleCalculator;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

/**
 * 表达式--"@client": 从客户端取数据
 */
public class LazScheduleClientExpression extends LazScheduleExpression {

  public String key;

  public static LazScheduleClientExpression instance(String exprStr, Object... args) {
    if (TextUtils.isEmpty(exprStr)) {
      return null;
    }
    // "@client2.x" fails this check because its eighth character is '2' rather than '.', so this
    // class and the "@client2" expression never claim the same text.
    if (!exprStr.startsWith("@client.")) {
      return null;
    }
    return new LazScheduleClientExpression(exprStr);
  }

  private LazScheduleClientExpression(String exprStr) {
    this.expression = exprStr;
    try {
      // Index 8 is the length of "@client.". Later dots are kept, so "@client.a.b" yields the key
      // "a.b".
      key = exprStr.substring(8);
    } catch (Throwable e) {
      LLog.e("LazSchedule.Expression", "calculate LazScheduleClientExpression error", e);
      LazSchedulePerformance.alarm("2209", "calculate LazScheduleClientExpression error: " + e.getMessage());
    }
  }

  @Override public Object parse(LazScheduleCalculator input) {
    // "@client." alone leaves an empty key and yields null.
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    return getClientParam(key);
  }
}
