/*
 * Thread that records its Linux thread id once it starts running, so other threads can read or
 * change its native scheduling priority through android.os.Process. When tracing is on, it wraps
 * its body in a platform trace section.
 */
package app.threadpool3;

import android.os.Build;
import android.os.Process;
import android.os.Trace;

import app.trace.Trace2;

public class PriorityThread extends Thread {
    /**
     * Zero means run has not recorded an id yet; until then getNativePriority returns -1000 and
     * setNativePriority does nothing.
     */
    public int tid = 0;

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
        this.setPriority(5);
    }

    // Returns -1000 when the native priority cannot be read.
    public int getNativePriority() {
        try {
            if (this.isAlive() && this.tid != 0) {
                return Process.getThreadPriority(this.tid);
            }

            return -1000;
        } catch (IllegalArgumentException e) {
            return -1000;
        }
    }

    public void setNativePriority(int priority) {
        if (this.tid != 0 && this.isAlive()) {
            Process.setThreadPriority(this.tid, priority);
        }
    }

    @Override
    public void run() {
        // This comes first so that tid is valid before the runnable executes.
        this.tid = Process.myTid();
        int sdkInt = Build.VERSION.SDK_INT;
        // Trace.beginSection exists from API 18, and begin and end are gated by the same check so
        // the sections stay paired.
        if (sdkInt >= 18 && Trace2.traceEnabled) {
            Trace.beginSection("BaseThread");
        }

        super.run();
        if (sdkInt >= 18 && Trace2.traceEnabled) {
            Trace.endSection();
        }
    }
}
