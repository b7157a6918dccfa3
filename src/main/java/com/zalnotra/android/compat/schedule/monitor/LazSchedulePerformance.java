/*
 * Measures elapsed time between named points and reports it; also raises alarms and shows debug
 * toasts in the pre-release environment. trackStart stores a start timestamp per point name.
 * trackEnd removes that entry, computes the cost in milliseconds and logs it. When the remote cost
 * switch is on, trackEnd also registers the monitor module once and commits the cost, with the
 * point name as the dimension. Start times live in a plain HashMap shared by all calls.
 */
package com.zalnotra.android.compat.schedule.monitor;

import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.schedule.LazScheduleThreadManager;
import com.zalnotra.android.compat.schedule.config.LazScheduleConst;
import com.zalnotra.android.compat.schedule.config.LazScheduleSwitchCenter;
import com.zalnotra.android.utils.EnvUtils;
import com.zalnotra.android.share.utils.LLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 预加载性能监控
 */
public class LazSchedulePerformance {

    /**
     * Maps a point name to its start time in epoch milliseconds; a later trackStart with the same
     * name overwrites the earlier one.
     */
    private static final Map<String, Long> cache = new HashMap<>();

    private static boolean mIsMonitorRegister = false;

    public static void alarm(String code, String msg) {
        LazAppAlarm.Basic.alarm("common", code, msg);
    }

    public static void debugToast(final String msg) {
        // Toasts appear only when the configured environment is PREPARE, and they are posted to
        // the main thread.
        if (EnvModeEnum.PREPARE == EnvUtils.getConfigedEnvMode()) {
            LazScheduleThreadManager.getInstance().postMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LazGlobal.sApplication, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private static void registerModule() {
        // The flag makes registration happen once per process, before the first commit.
        if (!mIsMonitorRegister) {
            mIsMonitorRegister = true;
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("K");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("V");
            AppMonitor.register("Lazada_Prefetch", "Lazada_Prefetch_Cost", measureSet, dimensionSet, false);
        }
    }

    public static void trackEnd(final String point) {
        // A trackEnd without a matching trackStart does nothing, and each start can be ended only
        // once because its entry is removed.
        if (cache.containsKey(point)) {
            try {
                long startTime = cache.remove(point);
                // For example, a start at 1000 and an end at 1250 report a cost of 250.
                final long costTime = System.currentTimeMillis() - startTime;

                // 上报性能数据
                if (LazScheduleSwitchCenter.isSwitchOpen("dp2_cost_enable")) {
                    registerModule();
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("K", point);
                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("V", costTime);
                    AppMonitor.Stat.commit("Lazada_Prefetch", "Lazada_Prefetch_Cost", dimensionValueSet, measureValueSet);
                }
                // Logged whether or not the cost is reported.
                LLog.e(LazScheduleConst.TAG + ".Performance", "point=" + point + "&cost=" + costTime);
            } catch (Exception ignored) {
            }
        }
    }

    public static void trackStart(String point) {
        cache.put(point, System.currentTimeMillis());
    }

}
