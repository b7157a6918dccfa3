// Stand-in for the messaging SDK (outside code that no registry serves): IMUTMonitorManager, with only what the app calls.
package com.taobao.message.kit.monitor.utim;

public class IMUTMonitorManager {
    public static java.lang.String getTaskId() { return null; }
    private static final IMUTMonitorManager INSTANCE = new IMUTMonitorManager();
    public static IMUTMonitorManager getInstance() { return INSTANCE; }

    public void commitMonitorSuccess(String p0, String p1) { }
    public void commitMonitorFail(String p0, String p1, String p2, String p3) { }
    public void addMonitorFromQuerySessionList(String p0, String p1, String p2, String p3, String p4) { }
    public void updateMonitorProgressStep(String p0, String p1) { }
    public void parseMonitorFromBizData(String p0, String p1, String p2) { }
}
