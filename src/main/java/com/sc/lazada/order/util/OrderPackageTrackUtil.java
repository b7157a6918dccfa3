/*
 * Builds one package-request tracking record across several calls, keeping it in static state, and
 * uploads it through LzdOrderPackageStatistics. The first recordStep creates the record and starts
 * the timer, and each step adds its name to ret. finishTracking uploads and clears the record only
 * for S or F, so any other step keeps adding to the same record.
 */
package com.sc.lazada.order.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.ActivityUtils;

import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.TimeUtils;

import java.util.Map;

import statistics.StatsUploader;

/**
 * 订单详情包裹请求埋点工具类
 */
public class OrderPackageTrackUtil {
    public static String TAG = "LzdOrderPackageTrackUtil";

    public static LzdOrderPackageStatistics.StatisticsData currentStats;
    public static long startTime;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void reportTrack(LzdOrderPackageStatistics.RET ret) {
        try {
            Activity activity = ActivityUtils.getTopActivity();
            // Page is the simple class name of the top activity, or empty when there is none.
            currentStats.page = activity != null ? activity.getClass().getSimpleName() : "";
            currentStats.process = ProcessUtils2.getProcessName();
            // Duration is the synced time elapsed since the first recordStep.
            currentStats.duration = TimeUtils.getSyncedTimeMillis() - startTime;

            LzdOrderPackageStatistics stats = new LzdOrderPackageStatistics(currentStats);
            stats.upload();
        } catch (Exception e) {
            // Upload failures are logged, not thrown to the caller.
            LogHelper.error(TAG, e);
        }
    }

    public static void finishTracking(LzdOrderPackageStatistics.RET ret) {
        if (ret == LzdOrderPackageStatistics.RET.S || ret == LzdOrderPackageStatistics.RET.F) {
            reportTrack(ret);
            // Clearing the record makes the next recordStep start a new record and a new timer.
            currentStats = null;
        }
    }

    public static void recordStep(LzdOrderPackageStatistics.RET ret) {
        if (currentStats == null) {
            currentStats = new LzdOrderPackageStatistics.StatisticsData();
            startTime = TimeUtils.getSyncedTimeMillis();
        }

        if (TextUtils.isEmpty(currentStats.ret)) {
            currentStats.ret = ret.name();
        } else {
            // The newest step goes first: SG followed by S gives "S_SG".
            currentStats.ret = ret.name() + "_" + currentStats.ret;
        }
    }

    public static void recordAndFinish(LzdOrderPackageStatistics.RET ret) {
        recordStep(ret);
        finishTracking(ret);
    }

    public static void recordStepWithApiRet(LzdOrderPackageStatistics.RET ret, String retCode) {
        recordStep(ret);
        // recordStep runs first, so currentStats exists before apiRet is set.
        currentStats.apiRet = retCode;
        finishTracking(ret);
    }

    public static void recordStepWithArgs(LzdOrderPackageStatistics.RET ret, Map<String, String> params) {
        recordStep(ret);
        // With null params, args stays null and is reported as an empty string.
        if (params != null) {
            currentStats.args = StatsUploader.mapToString(params);
        }
        finishTracking(ret);
    }
}
