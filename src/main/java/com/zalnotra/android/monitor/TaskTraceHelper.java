/*
 * Records method traces to a file named by the key, using sampling with an interval chosen by the
 * caller or by marker files on the device.
 */
package com.zalnotra.android.monitor;

import android.os.Build;
import android.os.Debug;

import java.io.File;

public class TaskTraceHelper implements ITrace {

    private int mSampleInterval = 0;

    public TaskTraceHelper() {
        this(0);
    }

    public TaskTraceHelper(int sampleInterval) {
        // Zero means no explicit interval, so marker files decide it.
        if (sampleInterval != 0) {
            mSampleInterval = sampleInterval;
        } else {
            mSampleInterval = determineSamplingInternal();
        }
        new StringBuilder().append("sampleInterval ").append(mSampleInterval);


    }

    /**
     * 获取sample 时间间隔
     */
    private int determineSamplingInternal() {
        // Values are microseconds, so the 50 marker gives 50000 µs (50 ms); markers are checked in
        // the order 50, 100, 5, 10, the first one present wins, and with none the result is 5 ms.
        File fileFolder = new File("/data/local/tmp/");
        File file50 = new File(fileFolder, ".lazada_task_trace_interval_50");
        if (file50.exists()) {
            return 50 * 1000;
        }
        File file100 = new File(fileFolder, ".lazada_task_trace_interval_100");
        if (file100.exists()) {
            return 100 * 1000;
        }

        File file5 = new File(fileFolder, ".lazada_task_trace_interval_5");
        if (file5.exists()) {
            return 5 * 1000;
        }


        File file10 = new File(fileFolder, ".lazada_task_trace_interval_10");
        if (file10.exists()) {
            return 10 * 1000;
        }
        return 5 * 1000;
    }


    @Override
    public void startTracing(String key) {
        // Sampling needs Lollipop; older versions fall back to full method tracing, which ignores
        // the interval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Debug.startMethodTracingSampling(key, 0, mSampleInterval);
        } else {
            Debug.startMethodTracing(key);
        }
    }

    @Override
    public void stopTracing() {
        Debug.stopMethodTracing();
    }


}
