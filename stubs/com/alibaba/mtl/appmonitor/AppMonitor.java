// Stand-in for the app monitoring SDK (no registry serves it): alarms, counters and statistics are written to the log.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitor {
    static final String TAG = "AppMonitor";

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        register(module, point, measures, dimensions, false);
    }

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions,
            boolean commitDetail) {
        Log.d(TAG, "register " + module + "/" + point + " measures=" + measures + " dimensions=" + dimensions);
    }

    /**
     * Only logs the rate here, while the SDK applies it to which later commits it keeps.
     */
    public static void setSampling(int sampling) {
        Log.d(TAG, "sampling " + sampling);
    }

    /**
     * Does nothing in this stub, while the SDK's enableLog turns its own logging on or off.
     */
    public static void enableLog(boolean enable) {
    }

    /**
     * Empty in this stub, while the SDK's destroy shuts the monitor down.
     */
    public static void destroy() {
    }

    public static class Alarm {

        public static void commitSuccess(String module, String point) {
            commitSuccess(module, point, null);
        }

        public static void commitSuccess(String module, String point, String arg) {
            Log.i(TAG, "alarm success " + module + "/" + point + (arg != null ? " " + arg : ""));
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            commitFail(module, point, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            Log.i(TAG, "alarm fail " + module + "/" + point + (arg != null ? " " + arg : "") + " " + errorCode
                    + " " + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String point, double value) {
            commit(module, point, null, value);
        }

        public static void commit(String module, String point, String arg, double value) {
            Log.i(TAG, "counter " + module + "/" + point + (arg != null ? " " + arg : "") + " " + value);
        }
    }

    public static class Stat {

        public static void commit(String module, String point, double value) {
            Log.i(TAG, "stat " + module + "/" + point + " " + value);
        }

        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            Log.i(TAG, "stat " + module + "/" + point + " " + dimensions + " " + measures);
        }
    }
}
