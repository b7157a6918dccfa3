/*
 * An RxJava Scheduler that runs tasks by posting them to a single Android Handler, so they execute
 * on that Handler's Looper thread after the requested delay. scheduleDirect posts one
 * ScheduledRunnable that can be cancelled on its own. createWorker returns a HandlerWorker whose
 * messages carry the worker as their token, so disposing the worker removes all of its pending
 * tasks in one call. Each task passes through RxJavaPlugins.onSchedule before it is posted, and
 * anything it throws goes to RxJavaPlugins.onError.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");

        // The plugin hook may wrap or replace run, so the returned value is what gets posted.
        run = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // The delay is converted to milliseconds; for example, 2 SECONDS posts with a delay of
        // 2000 ms.
        handler.postDelayed(scheduled, unit.toMillis(delay));
        return scheduled;
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable runnable;

        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        /**
         * removeCallbacks drops only queued posts of this exact runnable; a run that has already
         * started is not stopped.
         */
        @Override public void dispose() {
            disposed = true;
            handler.removeCallbacks(this);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }

        /**
         * Errors thrown by the task are handed to RxJavaPlugins.onError instead of propagating into the
         * Handler's Looper.
         */
        @Override public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }
    }

    public static final class HandlerWorker extends Worker {
        public final Handler handler;

        /**
         * Volatile so that a dispose on another thread is seen by the next schedule call.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");

            // A disposed worker posts nothing and returns a disposed Disposable.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            // Giving the Message a callback makes the Handler run scheduled directly instead of
            // passing the message to handleMessage.
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Checked again because dispose may run on another thread between the first check and
            // sendMessageDelayed, and its token removal could then miss this message, so the
            // message is removed here.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override public void dispose() {
            disposed = true;
            // Removes every pending message whose obj is this worker, which covers all tasks this
            // worker scheduled that have not yet run.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
