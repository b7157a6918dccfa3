/*
 * Routes the messaging kit's monitoring calls to the app monitor: register sets up a point's
 * measures and dimensions, commitStat records values for a point, the alarm calls record success
 * or failure, and the counter calls add to a count. The two monitor overloads only write a debug
 * log line and send nothing to the app monitor.
 */
package com.global.seller.center.business.message.app.init;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.List;
import java.util.Map;

/**
 * The messaging kit's monitoring points, recorded through the app monitor.
 */
public class MonitorProviderImpl implements MonitorProvider {

    @Override
    public void register(String moduleName, String monitorPoint, List<String> dimensionSet, List<String> measureSet) {
        // The app monitor takes measures before dimensions, the reverse of this method's parameter
        // order.
        AppMonitor.register(moduleName, monitorPoint, MeasureSet.create(measureSet), DimensionSet.create(dimensionSet));
    }

    @Override
    public void commitStat(String module, String monitorPoint, Map<String, String> dimensionSet, Map<String, Double> measureSet) {
        // Both maps are turned into the app monitor's value sets before the commit.
        AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimensionSet), MeasureValueSet.create(measureSet));
    }

    @Override
    public void monitor(int type, Map<String, Object> params) {
        LogHelper.debug("MessageMonitor", type + " " + params);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        // The overload below does the same and also passes a dimension value.
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String dimensionValueSet, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, dimensionValueSet, errorCode, errorMsg);
    }

    @Override
    public void commitCount(String module, String monitorPoint, double successCount) {
        // Adds successCount to the point's counter.
        AppMonitor.Counter.commit(module, monitorPoint, successCount);
    }

    @Override
    public void commitCount(String module, String monitorPoint, String dimensionValueSet, double measure) {
        AppMonitor.Counter.commit(module, monitorPoint, dimensionValueSet, measure);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String dimensionValueSet) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, dimensionValueSet);
    }

    @Override
    public void monitor(int type, Map<String, Object> params, long time, boolean isSuccess) {
        // For example type 3, params {a=1}, time 120 and success true log "3 {a=1} 120ms ok".
        LogHelper.debug("MessageMonitor", type + " " + params + " " + time + "ms " + (isSuccess ? "ok" : "failed"));
    }
}
