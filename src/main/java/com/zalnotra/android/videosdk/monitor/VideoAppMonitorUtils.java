package com.zalnotra.android.videosdk.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Monitor records of the video steps (compress, cover, upload, submit): each step's cost and sizes, and
 * whether it succeeded. The module and measure names are guesses: the tree names none of them.
 */
public class VideoAppMonitorUtils {
    private static final String MODULE = "VideoAppMonitor";

    /** Sizes are in KiB, times in milliseconds. */
    public static void commit(String point, int ratio, long costTime, long videoDuration, double originSize, double size) {
        DimensionValueSet dimensions = DimensionValueSet.create().setValue("ratio", String.valueOf(ratio));
        MeasureValueSet measures = MeasureValueSet.create()
                .setValue("costTime", costTime)
                .setValue("videoDuration", videoDuration)
                .setValue("originSize", originSize)
                .setValue("size", size);
        AppMonitor.Stat.commit(MODULE, point, dimensions, measures);
    }

    public static void commitSuccess(String point, String arg) {
        AppMonitor.Alarm.commitSuccess(MODULE, point, arg);
    }

    public static void commitFail(String point, int errorCode, String errorMsg, String arg) {
        AppMonitor.Alarm.commitFail(MODULE, point, arg, String.valueOf(errorCode), errorMsg);
    }
}
