/*
 * Sends report points to AppMonitor and registers each module and point pair once, before its
 * first commit. Both report overloads check a shared concurrent map keyed by the pair. On a miss
 * they register dimensions taken from the given params and record the pair. They then fill a value
 * set from the params and commit it. Any Throwable from registering or committing is caught and
 * logged, so a failed report never reaches the caller.
 */
package com.zalnotra.android.report.core;

import android.util.Pair;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.share.utils.LLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitorExecutor implements IReportExecutor {
    /**
     * Records which module and point pairs are already registered; only the keys matter, and the
     * stored value is always 1.
     */
    private ConcurrentHashMap<Pair<String, String>, Integer> mapRegisterStats = new ConcurrentHashMap<>();

    @Override
    public void init() {
    }

    private boolean checkRegisted(String module, String point) {//根据key判断是否已经注册过
        Pair<String, String> key = new Pair<>(module, point);

        return mapRegisterStats.containsKey(key);
    }

    private void register(String module, String point, List<ReportParam> params) {
        DimensionSet dimensionSet = DimensionSet.create();
        for (ReportParam pair : params) {
            dimensionSet.addDimension(pair.key, pair.defaultValue);
        }
        // The dimension set is fixed by the params of the first report for this pair, because
        // later reports skip registration even if they carry other keys.
        AppMonitor.register(module, point, null, dimensionSet);

        Pair<String, String> key = new Pair<>(module, point);
        mapRegisterStats.put(key, 1);
    }

    @Override
    @Deprecated
    public void report(String module, String point, List<ReportParam> params) {
        try {
            // Registering must come before the commit so that AppMonitor knows the pair's
            // dimensions when the values arrive.
            if (!checkRegisted(module, point)) {
                register(module, point, params);
            }
            DimensionValueSet dimenstionValueSet = DimensionValueSet.create();
            for (ReportParam pair : params) {
                dimenstionValueSet.setValue(pair.key, pair.value);
            }
            AppMonitor.Stat.commit(module, point, dimenstionValueSet, null);
        } catch (Throwable t) {
            // Catching Throwable rather than Exception keeps errors from the monitoring library
            // from reaching the caller.
            LLog.e("AppMonitorExecutor", "report error：", t);
        }
    }

    /**
     * The map-based overload registers only dimension names, with no default values, using the
     * keys present in the first ReportParams seen for the pair.
     */
    private void register(String module, String point, ReportParams params) {
        DimensionSet dimensionSet = DimensionSet.create();
        for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
            dimensionSet.addDimension(entry.getKey());
        }
        AppMonitor.register(module, point, null, dimensionSet);

        Pair<String, String> key = new Pair<>(module, point);
        mapRegisterStats.put(key, 1);
    }

    @Override
    public void report(String module, String point, ReportParams params) {
        try {
            if (!checkRegisted(module, point)) {
                register(module, point, params);
            }
            DimensionValueSet dimenstionValueSet = DimensionValueSet.create();
            for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
                dimenstionValueSet.setValue(entry.getKey(), entry.getValue());
            }
            AppMonitor.Stat.commit(module, point, dimenstionValueSet, null);
        } catch (Throwable t) {
            LLog.e("AppMonitorExecutor", "report error:", t);
        }
    }
}
