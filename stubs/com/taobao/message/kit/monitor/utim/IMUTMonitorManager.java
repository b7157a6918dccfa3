// Stand-in for the messaging SDK (outside code that no registry serves): IMUTMonitorManager, gives task ids
// and logs the progress of monitored sync tasks to the kit's log.
package com.taobao.message.kit.monitor.utim;

import android.util.Log;

import java.util.UUID;

public class IMUTMonitorManager {
    private static final IMUTMonitorManager INSTANCE = new IMUTMonitorManager();
    private static final String TAG = "IMUTMonitor";

    public static IMUTMonitorManager getInstance() { return INSTANCE; }

    public static String getTaskId() { return UUID.randomUUID().toString(); }

    /** Whether the business data names a monitor session ("monitor" in it). */
    public static boolean isMonitorSession(String bizData) {
        return bizData != null && bizData.contains("monitor");
    }

    public void parseMonitorFromBizData(String taskId, String bizData, String from) {
        Log.d(TAG, "parse " + taskId + " from " + from);
    }

    public void addMonitorFromQuerySessionList(String traceId, String version, String sessionId, String senderId, String senderAccountType) {
        Log.d(TAG, "querySessionList " + traceId + " " + sessionId);
    }

    public void updateMonitorProgressStep(String taskId, String step) {
        Log.d(TAG, "step " + taskId + " " + step);
    }

    public void commitMonitorSuccess(String taskId, String step) {
        Log.d(TAG, "success " + taskId + " " + step);
    }

    public void commitMonitorFail(String taskId, String code, String msg, String step) {
        Log.e(TAG, "fail " + taskId + " " + code + " " + msg + " " + step);
    }
}
