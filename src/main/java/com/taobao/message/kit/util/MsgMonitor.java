/*
 * Forwards each monitoring call to the monitor provider held by ConfigManager, and does nothing
 * when none is set. The provider is looked up afresh on every call, so one set or cleared later
 * takes effect at the next point. Each overload passes its arguments through to the provider
 * method of the same shape.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.Map;

/**
 * Monitoring points of the message kit, handed to the host's {@link MonitorProvider}; dropped when
 * it has set none.
 */
public class MsgMonitor {

    /**
     * This is not cached in a field, so swapping the provider in ConfigManager needs no call here.
     */
    private static MonitorProvider provider() {
        return ConfigManager.getInstance().getMonitorAdapter();
    }

    public static void commitSuccess(String module, String monitorPoint) {
        // Reading into a local first means the null check and the call use the same provider, even
        // if another thread clears it in between.
        MonitorProvider p = provider();
        if (p != null) p.commitSuccess(module, monitorPoint);
    }

    public static void commitSuccess(String module, String monitorPoint, String dimensionValueSet) {
        MonitorProvider p = provider();
        if (p != null) p.commitSuccess(module, monitorPoint, dimensionValueSet);
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        MonitorProvider p = provider();
        if (p != null) p.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    public static void commitFail(String module, String monitorPoint, String dimensionValueSet, String errorCode, String errorMsg) {
        MonitorProvider p = provider();
        if (p != null) p.commitFail(module, monitorPoint, dimensionValueSet, errorCode, errorMsg);
    }

    public static void commitStat(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        MonitorProvider p = provider();
        if (p != null) p.commitStat(module, monitorPoint, dimensions, measures);
    }

    public static void commitCount(String module, String monitorPoint, String dimensionValueSet, double measure) {
        MonitorProvider p = provider();
        if (p != null) p.commitCount(module, monitorPoint, dimensionValueSet, measure);
    }
}
