// Stand-in for the messaging SDK (outside code that no registry serves): MsgKitMonitor, gives chain ids and
// records the network and database timings of each chain in the monitor cache.
package com.taobao.message.kit.monitor;

import java.util.UUID;

public class MsgKitMonitor {
    public static void init() {
    }

    public static String getChainId() {
        return UUID.randomUUID().toString();
    }

    public static void putMonitorInCache(String chainId) {
        IMMonitorCacheManager.getInstance().putMonitor(chainId, new IMMonitorInfo());
    }

    public static void putMonitorMtopTime(String chainId, long mtopStartTime) {
        IMMonitorInfo info = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if (info != null) {
            info.setMtopStartTime(mtopStartTime);
            info.setMtopTime(MsgKitTimeUtil.getCurrentTimeStamp() - mtopStartTime);
        }
    }

    public static void putMonitorDBEndTime(String chainId, long dbStartTime) {
        IMMonitorInfo info = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if (info != null) {
            info.setDbStartTime(dbStartTime);
            info.setDbTime(MsgKitTimeUtil.getCurrentTimeStamp() - dbStartTime);
        }
    }
}
