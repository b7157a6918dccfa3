// Stand-in for the task scheduling SDK (outside code that no registry serves): TSchedule, with only what the app calls.
package com.taobao.android.tschedule;

public class TSchedule {
    public static Object fetchHttpData(String p0, Object p1) { return null; }
}
