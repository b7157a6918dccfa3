/*
 * Proxiable contract for sending performance data, as a signal with detail, a single detail or a
 * typed stage log, and for reporting crash information with a Context.
 */
package com.alibaba.garbero.kit.api.monitor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import crashreport.CrashInfo;

/**
 * 性能监控和错误监控
 */
public interface IPerformanceAndErrorTracker extends Proxiable {
    public void sendPerf(String signal, String detail);

    public void sendPerfV2(String detail);

    public void sendPerfStageLog(String type, String detail);

    void sendErr(Context context, CrashInfo crashInfo);
}
