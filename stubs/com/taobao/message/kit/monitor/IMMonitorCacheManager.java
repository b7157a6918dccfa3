// Stand-in for the messaging SDK (outside code that no registry serves): IMMonitorCacheManager, the
// monitored chains by id; getMonitor gives what was put, or null.
package com.taobao.message.kit.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMMonitorCacheManager {
    private static final IMMonitorCacheManager INSTANCE = new IMMonitorCacheManager();
    private final Map<String, IMMonitorInfo> monitors = new ConcurrentHashMap<>();

    public static IMMonitorCacheManager getInstance() { return INSTANCE; }

    public void putMonitor(String chainId, IMMonitorInfo info) {
        if (chainId != null && info != null) monitors.put(chainId, info);
    }

    public IMMonitorInfo getMonitor(String chainId) {
        return chainId == null ? null : monitors.get(chainId);
    }
}
