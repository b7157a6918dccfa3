/*
 * Consumer thread that takes log events from a shared blocking queue. For each event, it formats
 * the event with a layout and passes the text to a writer, both chosen by the event's content key.
 * It loops until requestStop sets the flag or a throwable ends the loop, and it is marked stopped
 * afterward.
 */
package app.logupload;

import android.os.Looper;

import com.drabelio.stack.lite.aplog.core.layout.AbsLayout;

import app.log.layout.LayoutResult;

import app.calralin.CalraLinManager;
import app.calralin.LogEvent;
import calralin.BehaviorRecord;

import java.util.concurrent.ArrayBlockingQueue;

public class LogWorkerThread extends Thread {
    public CalraLinManager logContext;
    public ArrayBlockingQueue<LogEvent> logQueue;
    public boolean stopped = false;

    public LogWorkerThread(CalraLinManager context, ArrayBlockingQueue<LogEvent> queue) {
        this.logContext = context;
        this.logQueue = queue;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Layout and writer are looked up in the manager's maps under the same key,
     * record.getContent(). The layout is given the manager as its context before formatting.
     */
    public final void handleRecord(LogEvent record) {
        AbsLayout layout = (AbsLayout) this.logContext.getLayouts().get(record.getContent());
        layout.setLogContext(this.logContext);
        LayoutResult result = layout.layout((BehaviorRecord) record);
        LogWriter writer = (LogWriter) this.logContext.getSinks().get(record.getContent());
        writer.append(result.getContent());
    }

    public void requestStop() {
        this.stopped = true;
    }

    /**
     * take blocks until an event arrives, so a stop request takes effect only after the next event
     * has been handled.
     */
    public void processQueue(ArrayBlockingQueue<LogEvent> queue) throws InterruptedException {
        if (queue == null) {
            return;
        }
        LogEvent record = queue.take();
        handleRecord(record);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        super.run();
        // Run slightly below the main thread, but never under normal priority.
        int prio = Looper.getMainLooper().getThread().getPriority() - 2;
        if (prio < 5) {
            prio = 5;
        }
        setPriority(prio);
        try {
            while (!this.stopped) {
                processQueue(this.logQueue);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Marks the thread as stopped however the loop ended, including after a throwable was
            // printed.
            this.stopped = true;
        }
    }
}
