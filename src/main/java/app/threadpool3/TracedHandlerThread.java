/*
 * HandlerThread that reports its start, name and current native priority to Trace2 before its
 * looper runs, and reports its end once the loop returns; startThread builds and starts one in a
 * single call.
 */
package app.threadpool3;

import android.os.HandlerThread;
import android.os.Process;

import app.trace.Trace2;

public class TracedHandlerThread extends HandlerThread {
    public TracedHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public static HandlerThread startThread(String name, int priority) {
        HandlerThread thread = new TracedHandlerThread(name, priority);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        String threadName = Thread.currentThread().getName();
        Trace2.onThreadStart(threadName, "");
        Trace2.recordThread(threadName, "", "", Process.getThreadPriority(Process.myTid()));
        super.run();
        // Reached only after the looper has quit and super.run has returned.
        Trace2.onThreadEnd(threadName);
    }
}
