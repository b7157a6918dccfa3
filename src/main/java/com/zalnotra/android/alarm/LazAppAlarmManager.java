/*
 * Singleton that sends alarms to AppMonitor. The first alarm registers a dimension-only stat.
 * After that, each alarm is filtered by the blacklist controller, first by blacklist and then by
 * sampling. A kept alarm is committed with its five dimensions and then passed to
 * LazAppAlarmUTChecker.
 */
package com.zalnotra.android.alarm;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

public class LazAppAlarmManager {

    private static volatile LazAppAlarmManager sAppAlarm;
    /**
     * Set before registering, so later calls skip registration.
     */
    private volatile boolean mHasRegistered = false;

    private LazAppAlarmManager() {
    }

    public static LazAppAlarmManager getInstance() {
        if (sAppAlarm == null) {
            synchronized (LazAppAlarmManager.class) {
                if (sAppAlarm == null) {
                    sAppAlarm = new LazAppAlarmManager();
                }
            }
        }
        return sAppAlarm;
    }

    private void registerModule() {
        if (!mHasRegistered) {
            mHasRegistered = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("bizScene");
            dimensionSet.addDimension("bizType");
            dimensionSet.addDimension("clientCode");
            dimensionSet.addDimension("clientMsg");
            dimensionSet.addDimension("bizArgs");
            // The measure set is null, so the stat records only the five dimensions added above.
            AppMonitor.register("Lazada_Alarm", "Common_Alarm_Monitor", null, dimensionSet, false);
        }
    }

    public void alarm(String bizScene, String bizType, String clientCode, String clientMsg) {
        this.alarm(bizScene, bizType, clientCode, clientMsg, null);
    }

    public void alarm(String bizScene, String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
        // Registration runs before filtering, so the module is registered even when the first
        // alarm is dropped.
        registerModule();
        if (LazAppAlarmBlackController.getInstance().isMatchBlackListMonitorDot(bizType, clientCode)) {
            return;
        }
        // Sampling runs only for alarms that are not blacklisted, so blacklisted alarms never use
        // up the per-type count.
        if (LazAppAlarmBlackController.getInstance().sample(bizType)) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizScene", bizScene);
            dimensionValueSet.setValue("bizType", bizType);
            dimensionValueSet.setValue("clientCode", clientCode);
            dimensionValueSet.setValue("clientMsg", clientMsg);
            // Args are flattened with Map.toString, for example {k=v}. A null map stays null.
            dimensionValueSet.setValue("bizArgs", bizArgs != null ? bizArgs.toString() : null);
            AppMonitor.Stat.commit("Lazada_Alarm", "Common_Alarm_Monitor", dimensionValueSet, null);
            // Called only for alarms that were committed.
            LazAppAlarmUTChecker.utChecker(bizScene, bizType, clientCode, clientMsg, bizArgs);
        }
    }
}
