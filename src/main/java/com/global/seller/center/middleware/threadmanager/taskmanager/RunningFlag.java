package com.global.seller.center.middleware.threadmanager.taskmanager;

/**
 * RunningFlag is a bridge that connect command thread with pool thread
 *
 */
public class RunningFlag {
    public int niceValue = -1000;// set to invalid value.

    public void setNiceValue(int v) {
        niceValue = v;
    }

    /**
     * Hook run on the manager thread after the value is copied; empty by default.
     */
    public void apply() {
    }

    /**
     * A null on either side makes this a no-op; only niceValue is copied.
     */
    public static void copyValue(RunningFlag src, RunningFlag dest) {
        if (src == null || dest == null) {
            return;
        }
        dest.niceValue = src.niceValue;
    }

    public static RunningFlag create(){
        return new RunningFlag();
    }
}
