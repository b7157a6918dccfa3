/*
 * Builds a task from one JSON config entry according to its "type" field, converting the entry
 * into the matching context class with fastjson. It returns null when the type is unknown, the
 * version is rejected, or conversion throws.
 */
package com.zalnotra.android.compat.schedule.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.task.customer.LazScheduleCustomerTask;
import com.zalnotra.android.compat.schedule.task.customer.LazScheduleCustomerTaskContext;
import com.zalnotra.android.compat.schedule.task.mtop.LazScheduleMtopTask;
import com.zalnotra.android.compat.schedule.task.mtop.LazScheduleMtopTaskContext;

public class LazScheduleTaskFactory {

  public static LazScheduleTask getTask(String taskKey, JSONObject configJSONObj) {
    try {
      String type = configJSONObj.getString("type");
      // A missing "type" makes the switch throw on null, which lands in the catch and raises alarm
      // 2101. An unknown type returns null without an alarm.
      switch (type) {
        case "mtop":
          LazScheduleMtopTaskContext mtopContext = JSON.toJavaObject(configJSONObj, LazScheduleMtopTaskContext.class);
          // Accepts any version of at most 2 other than -1, so 0, 1 and 2 pass while 3 and -1 do
          // not.
          if (mtopContext != null && mtopContext.version != -1 && mtopContext.version <= 2) {
            return new LazScheduleMtopTask(taskKey, mtopContext);
          }
          break;
        case "customer":
          LazScheduleCustomerTaskContext taskContext = JSON.toJavaObject(configJSONObj, LazScheduleCustomerTaskContext.class);
          if (taskContext != null && taskContext.version != -1 && taskContext.version <= 2) {
            return new LazScheduleCustomerTask(taskKey, taskContext);
          }
          break;
        default:
      }
    } catch (Throwable e) {
      LazSchedulePerformance.alarm("2101", taskKey + "|" + e.getMessage());
    }
    return null;
  }
}
