/*
 * Declares the reporting calls a monitoring back end implements: registering a monitor point with
 * its measures and dimensions, committing statistics, and recording alarm outcomes.
 */
package com.taobao.adapter;

import core.monitor.model.MonitorDimension;
import core.monitor.model.MonitorMeasure;

import java.util.List;
import java.util.Map;

/**
 * 监控数据上报
 */
public interface MonitorAdapter {

    /**
     * 注册监控点
     *
     * @param stats        注册统计监控点的measureValue
     * @param dimensions   注册统计监控点的dimensionValue
     */
    public abstract void register(String module, String monitorPoint, List<MonitorMeasure> stats, List<MonitorDimension> dimensions);

    /**
     * 统计提交
     */
    public abstract void statCommit(String module, String monitorPoint,
                                    Map<String, String> dimensionSet, Map<String, Double> measureSet);

    /**
     * Records a failed outcome for the module and monitor point, with an error code and message.
     */
    public abstract void alarmCommitFail(String module, String monitorPoint,
                                         String errorCode, String errorMsg);

    /**
     * Records a successful outcome; it takes a message but no error code.
     */
    public abstract void alarmCommitSuccess(String module, String monitorPoint,
                                            String errorMsg);
}
