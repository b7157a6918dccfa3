/*
 * Records task starts and ends through two separate switches: enableApmRecord passes the name to
 * c_2, and enableTimestampRecord keeps a start and end uptime per task name in a concurrent map
 * that dumpTimestampRecords drains. Business stages, data and A/B info go straight to the
 * ApmBizManager singleton. Main looper helpers dump the message queue or log each message's run
 * time through a Printer. startTaskEvent must come before endTaskEvent for a name, and
 * startDumpHandlerMessageCost pairs with endDumpHanlderMessageCost.
 */
package com.zalnotra.android.apm;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Printer;

import com.taobao.monitor.adapter.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import apmlog.ApmLogger;

import apmbiz.ApmBizManager;

/**
 * APM Task 记录封装
 */
public class LazAPMHelper {


    //基于耗时统计的方式
    public static boolean enableApmRecord = false;

    /**
     * 基于task的时间戳方式
     */
    public static volatile boolean enableTimestampRecord = false;

    /**
     * 调试总开关
     */
    public static boolean enableApmHelperLog = true;


    /**
     * first is the start uptime in ms; second holds the end uptime, 0 while the task has not
     * ended.
     */
    private static Map<String, Pair<Long, AtomicLong>> mTasksTimestampRecords = new ConcurrentHashMap<>();

    public static void startTaskEvent(String name) {

        if (enableApmRecord) {
            c_2.i(name);
        }

        if (enableTimestampRecord) {
            // Example: a start at 1000 stores (1000, 0); an end at 1250 makes it (1000, 1250), a
            // 250 ms task.
            Pair p = new Pair(SystemClock.uptimeMillis(), new AtomicLong(0L));
            Object result = mTasksTimestampRecords.put(name, p);
            // put returns the old record, so non-null means the name restarted before a dump; the
            // old record is replaced.
            if (result != null) {
                ApmLogger.warn("LazAPMHelper", "task " + name + " start again!");
            }
        }

    }

    public static void endTaskEvent(String name) {
        if (enableApmRecord) {
            c_2.f(name);
        }

        if (enableTimestampRecord) {
            // An end with no record, or after a dump drained it, is ignored; a second end
            // overwrites the end time.
            Pair pair = mTasksTimestampRecords.get(name);
            if (pair != null) {
                ((AtomicLong) pair.second).set(SystemClock.uptimeMillis());
            }
        }
    }

    public static void addBizStage(String bizName, String stageName) {
        ApmBizManager.getInstance().addBizStage(bizName, stageName);
    }

    public static void addBizStage(String bizName, String stageName, long timestamp) {
        ApmBizManager.getInstance().addBizStage(bizName, stageName, timestamp);
    }

    public static void addBizData(String bizName, HashMap<String, String> dataMap) {
        ApmBizManager.getInstance().addBizData(bizName, dataMap);
    }

    public static void addABTest(String name, HashMap<String, String> statisticInfo) {
        ApmBizManager.getInstance().addABTest(name, statisticInfo);
    }

    /**
     * 仅当enableTimestampRecord为true时，此方法生效
     */
    public static Map<String, Pair<Long, AtomicLong>> dumpTimestampRecords() {
        // Move each record out one at a time, so each record is returned by one dump only.
        Map<String, Pair<Long, AtomicLong>> result = new HashMap<>();
        // Unfinished records, still at 0, are drained too, so their later endTaskEvent finds
        // nothing.
        for (String key : mTasksTimestampRecords.keySet()) {
            Pair<Long, AtomicLong> value = mTasksTimestampRecords.remove(key);
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }


    /**
     * print main handler task message
     */
    public static void dumpHandlerMessage(String prefix) {
        if (enableApmHelperLog) {
            // Looper.dump writes the looper state and queued messages to the printer line by line,
            // each prefixed with prefix.
            Looper.getMainLooper().dump(new Printer() {
                @Override
                public void println(String s) {
                    ApmLogger.log("dumpHandler", s);
                }
            }, prefix);
        }
    }

    //开启message详细日志抓取
    private static long start = 0;

    public static void startDumpHandlerMessageCost() {
        if (enableApmHelperLog) {
            // Looper logs a line containing Dispatching before each message and Finished after it;
            // one static start serves both. Example: dispatch at 5000, finish at 5016 gives
            // costTime 16. It replaces any existing message printer.
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String s) {
                    if (s.contains("Dispatching")) {
                        start = System.currentTimeMillis();
                        ApmLogger.log("dumpHandlerCost", " startTime: " + start + "  " + s);
                    } else if (s.contains("Finished")) {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        ApmLogger.log("dumpHandlerCost", " startTime: " + start + " endTime: " + end + " costTime: " + time + "  " + s);
                    }
                }
            });
        }
    }

    //关闭message日志抓取
    public static void endDumpHanlderMessageCost() {
        if (enableApmHelperLog) {
            // Behind the same flag, so the printer is removed only if the flag is still true.
            Looper.getMainLooper().setMessageLogging(null);
        }
    }


}
