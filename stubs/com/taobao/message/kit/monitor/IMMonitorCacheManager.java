// Stand-in for the messaging SDK (outside code that no registry serves): IMMonitorCacheManager, with only what the app calls.
package com.taobao.message.kit.monitor;

public class IMMonitorCacheManager {
    private static final IMMonitorCacheManager INSTANCE = new IMMonitorCacheManager();
    public static IMMonitorCacheManager getInstance() { return INSTANCE; }

    public IMMonitorInfo getMonitor(String p0) { return null; }
}
