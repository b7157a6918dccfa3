// Stand-in for the tracing SDK (no registry serves it): a stage of a span, written to the log.
package com.taobao.analysis.v3;

import android.util.Log;

public class FalcoStage {
    private final String name;
    private long start;

    public FalcoStage(String name) {
        this.name = name;
    }

    public void start(long time) {
        start = time;
    }

    public void finish(Long time) {
        finish(time, null);
    }

    public void finish(Long time, String note) {
        long end = time != null ? time : System.currentTimeMillis();
        Log.i("Falco", name + " " + (end - start) + "ms" + (note != null ? " " + note : ""));
    }
}
