/*
 * Pairs a start sample (startTime, createTime) with an end sample (endTime, endCreateTime) that
 * may arrive in either order, and logs them as one performance record once both are present. Each
 * setter stores its own pair, then calls finish if the other side is already recorded. finish logs
 * the record and resets all four fields to -1 so the next measurement starts fresh. The static
 * helpers send single values straight to the shared logger.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

import java.lang.reflect.InvocationHandler;

import perf.log.provider.PerfLoggerHolder;

public class MapPerfTimer extends BaseMapController {
    /**
     * -1 marks a value as not yet recorded. The checks use > 0, so a recorded value of 0 also
     * counts as missing.
     */
    public long startTime = -1;
    public long createTime = -1;
    public long endTime = -1;
    public long endCreateTime = -1;

    public MapPerfTimer(H5MapContainer container) {
        super(container);
    }

    public static void reportMapPreload(boolean isPreload) {
        RVMapLitePerfLogger logger = PerfLoggerHolder.getLogger(); // proxy loggers are skipped
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.setIsMapPreload(isPreload ? "1" : "0");
        }
    }

    public static void reportMapCreateTime(long realCreatDuration) {
        RVMapLitePerfLogger logger = PerfLoggerHolder.getLogger(); // proxy loggers are skipped
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.setMapCreateTime(realCreatDuration);
        }
    }

    public static void reportMapTypeUsed(String extra) {
        RVMapLitePerfLogger logger = PerfLoggerHolder.getLogger(); // proxy loggers are skipped
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.setMapTypeUsed(extra);
        }
    }

    public void reset() {
        startTime = -1;
        createTime = -1;
        endTime = -1;
        endCreateTime = -1;
    }

    public void setEndTimes(boolean succeed, long now, long nowCreate) {
        endTime = now;
        endCreateTime = nowCreate;
        // Only createTime is tested, not startTime. If the end arrives first, nothing is logged
        // until setStartTimes sees endCreateTime > 0 and finishes.
        if (createTime > 0) {
            finish(succeed);
        }
    }

    public void setStartTimes(boolean succeed, long nt, long nc) {
        startTime = nt;
        createTime = nc;
        if (endCreateTime > 0) {
            finish(succeed);
        }
    }

    /**
     * The logger receives a failure flag, the negation of succeed. reset runs even when logging is
     * skipped, so a missing logger still clears the pair.
     */
    public final void finish(boolean succeed) {
        RVMapLitePerfLogger logger = PerfLoggerHolder.getLogger(); // proxy loggers are skipped
        if (logger != null && !(logger instanceof InvocationHandler)) {
            logger.logMapPerf(!succeed, startTime, createTime, endTime, endCreateTime);
        }
        reset();
    }
}
