/*
 * Shifts thread priorities toward the main thread while the UI is busy and puts them back
 * afterwards. enableStrictMode and disableStrictMode only update two shared volatile flags and,
 * when needed, queue message 1 or 0 to a dedicated background thread, where StrictModeHandler does
 * the work; its lists are therefore touched only from that thread. enabledState holds the last
 * request, and pendingState marks that priorities are lowered or being lowered, so repeated calls
 * collapse into one pass. Restoring waits 5000 ms, and a new enable cancels it.
 */
package app.uithread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.Trace;

import androidx.core.util.Pools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.task3.TaskExecutor2;

import app.threadpool3.PriorityThread;
import app.threadpool3.TracedHandlerThread;
import app.threadpool3.WorkerThreadFactory;

public class UiStrictMode {

    public static volatile int enabledState = 0;
    public static volatile int pendingState = 0;

    public static final ThreadGroup mainThreadGroup;

    public static boolean traceEnabled = false;

    public static final Handler handler;

    static {

        // getLooper gives a looper only once the thread has started, and it blocks until the
        // looper is ready.
        HandlerThread handlerThread = new TracedHandlerThread("UI mode", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        handler = new StrictModeHandler(handlerThread.getLooper());

        mainThreadGroup = Looper.getMainLooper().getThread().getThreadGroup();

    }


    public static void beginTrace(String msg) {
        beginSection(msg);
    }

    public static int getEnabledState() {
        return enabledState;
    }

    public static int setEnabledState(int state) {
        return enabledState = state;
    }

    public static void endTrace() {
        endSection();
    }


    public static int getPendingState() {
        return pendingState;
    }


    public static int setPendingState(int pendingState) {
        return UiStrictMode.pendingState = pendingState;
    }


    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static ThreadGroup getMainThreadGroup() {
        return mainThreadGroup;
    }


    /**
     * Performs all priority changes. records keeps one entry per changed thread with its prior
     * values for doDisable, and trackedThreads keeps the threads from the last full scan, so an
     * enable within timeoutMillis can skip enumerating the groups.
     */
    public static class StrictModeHandler extends Handler {
        public List<ThreadRecord> records = new ArrayList<>(50);
        public long lastEnableTime = 0;
        public final long timeoutMillis = 10000;
        public List<WeakReference<Thread>> trackedThreads = new ArrayList<>(50);


        public StrictModeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    doDisable();
                    break;
                case 1:
                    doEnable();
                    break;
            }
        }

        private void doDisable() {
            beginTrace("UIStrictMode doDisable");

            UiStrictMode.setEnabledState(0);

            // pendingState 0 means no lowering pass has run since the last restore, so there is
            // nothing to undo.
            if (UiStrictMode.getPendingState() == 0) {
                //already done
                endTrace();
                return;
            }

            boolean needTrace = UiStrictMode.isTraceEnabled();
            UiStrictMode.setPendingState(0);

            beginTrace("UIStrictMode doDisable");

            // Restores threads in the order they were lowered and empties records; each record is
            // recycled once, whichever path it takes.
            while (records.size() > 0) {
                ThreadRecord record = records.remove(0);
                WeakReference<Thread> r = record.thread;
                if (r == null) {
                    //没有绑定线程，抛弃
                    record.recycle();
                    continue;
                }
                Thread thread = r.get();
                if (thread == null || !thread.isAlive()) {
                    //已经被回收的线程或已死亡线程，抛弃
                    record.recycle();
                    continue;
                }
                thread.setPriority(record.priority);
                if (thread instanceof PriorityThread) {
                    int niceValue = record.niceValue;
                    // Only a native priority saved by modifyThread passes this check:
                    // INVALID_VALUE (-100000) is below -19 and is skipped, while a saved value
                    // such as 10 is set back.
                    if (niceValue >= -19) {
                        ((PriorityThread) thread).setNativePriority(niceValue);
                    }
                }

                record.recycle();
            }
            endTrace();
            endTrace();

        }

        private void doEnable() {
            String msg = "UIStrictMode doEnable";
            beginTrace(msg);
            // A disableStrictMode made after this message was queued has already reset
            // enabledState, so no lowering is done.
            if (UiStrictMode.getEnabledState() == 0) {
                //already done;
                endTrace();
                return;
            }

            // Set before any thread is touched, so that a disableStrictMode from now on sees work
            // to undo and schedules a restore.
            UiStrictMode.setPendingState(1);
            // A disable that arrived while this pass was starting may have seen no pending state.
            if (UiStrictMode.getEnabledState() == 0) {
                UiStrictMode.setPendingState(0);
                endTrace();
                return;
            }
            // Rescans when the last scan is over timeoutMillis old or found nothing; otherwise
            // only the threads from that scan are lowered again, so threads started since then are
            // missed.
            if (isWindowExpired() || trackedThreads.size() <= 0) {
                boolean needTrace = UiStrictMode.isTraceEnabled();
                trackedThreads.clear();
                lastEnableTime = System.currentTimeMillis();
                modifyGroup(UiStrictMode.getMainThreadGroup());
                modifyGroup(WorkerThreadFactory.getRootGroup());

            } else {
                boolean needTrace = UiStrictMode.isTraceEnabled();
                Iterator<WeakReference<Thread>> iterator = trackedThreads.iterator();
                long mainThreadId = Looper.getMainLooper().getThread().getId();
                while (iterator.hasNext()) {
                    Thread t = iterator.next().get();
                    if (t != null) {
                        modifyThread(t, mainThreadId);
                    }
                }
            }

            endTrace();

        }

        private boolean isWindowExpired() {
            long now = System.currentTimeMillis();
            // now < lastEnableTime treats a clock set backwards as expired. Example: with
            // lastEnableTime 1000, now 12000 gives 11000 > 10000 and is expired, while now 9000 is
            // not. Because lastEnableTime starts at 0, the first pass always rescans.
            return now < lastEnableTime || (now - lastEnableTime > timeoutMillis);
        }

        private void modifyGroup(ThreadGroup group) {
            beginTrace("UIStrictMode modifyGroup");
            beginTrace("UIStrictMode enumerate");
            // activeCount is only an estimate and threads may start before enumerate runs, so half
            // again as many slots are allocated, e.g. 20 becomes 30; the unused slots stay null.
            int count = group.activeCount();
            count = count + count / 2;
            Thread[] threads = new Thread[count];
            group.enumerate(threads, true);
            endTrace();

            long mainThreadId = Looper.getMainLooper().getThread().getId();
            for (int i = 0; i < count; i++) {
                Thread thread = threads[i];
                if (thread == null) {
                    continue;
                }
                trackedThreads.add(new WeakReference<>(thread));

                modifyThread(thread, mainThreadId);
            }
            endTrace();
        }

        private void modifyThread(Thread thread, long mainThreadId) {
            beginTrace("UIStrictMode modifyThread");
            long tid = thread.getId();
            int priority = thread.getPriority();
            // Threads at MIN_PRIORITY or lower get no record, so doDisable leaves them alone.
            if (priority <= Thread.MIN_PRIORITY) {
                // threads already at the lowest priority are left as they are
                thread.setPriority(priority);
                endTrace();
                return;
            }
            String threadName = thread.getName();
            if (threadName.startsWith("hwui") || threadName.startsWith("GL updater") || threadName.startsWith("Render")) {
                //忽略渲染相关线程
                endTrace();
                return;
            }
            int niceValue = ThreadRecord.INVALID_VALUE;

            // The main thread's record keeps INVALID_VALUE, so doDisable restores only its Java
            // priority.
            if (tid == mainThreadId) {
                // the main thread gets a raised priority
                thread.setPriority(Thread.NORM_PRIORITY + 1);
            } else {
                // The native priority is read before it is set to THREAD_PRIORITY_LOWEST so that
                // it can be restored; other threads change only their Java priority.
                if (thread instanceof PriorityThread) {
                    PriorityThread priorityThread = (PriorityThread) thread;
                    niceValue = priorityThread.getNativePriority();
                    priorityThread.setNativePriority(Process.THREAD_PRIORITY_LOWEST);
                    thread.setPriority(Thread.MIN_PRIORITY);
                } else {
                    thread.setPriority(Thread.MIN_PRIORITY);
                }

            }
            records.add(ThreadRecord.obtain(thread, priority, niceValue));
            endTrace();

        }
    }

    /**
     * Saved state of one lowered thread. The pool keeps up to 20 released records and obtain
     * reuses one or allocates a new one; SimplePool.release throws if the instance is already
     * pooled, so each record may be recycled only once.
     */
    public static class ThreadRecord {
        private static final int INVALID_VALUE = -100000;
        public WeakReference<Thread> thread;
        public int priority;
        public int niceValue;

        public static Pools.SimplePool<ThreadRecord> pool = new Pools.SimplePool<>(20);

        public static ThreadRecord obtain(Thread thread, int priority, int niceValue) {
            ThreadRecord record = pool.acquire();
            if (record == null) {
                record = new ThreadRecord();
            }
            record.priority = priority;
            record.niceValue = niceValue;
            record.thread = new WeakReference<>(thread);
            return record;
        }

        public void recycle() {
            thread = null;
            priority = 0;
            niceValue = 0;
            pool.release(this);
        }
    }

    public static void enableStrictMode() {
        String msg = "UIStrictMode enable";
        beginTrace(msg);
        TaskExecutor2.getInstance().setRunningFlag(19);

        // Cancels a restore scheduled by an earlier disable, so threads lowered then stay lowered.
        handler.removeMessages(0);

        enabledState = 1;

        // pendingState 1 means a pass has run or is running, so no new pass is queued.
        if (pendingState == 1) {
            endTrace();
            return;
        }

        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
        endTrace();
    }


    public static void disableStrictMode() {
        String msg = "UIStrictMode disable";
        beginTrace(msg);

        TaskExecutor2.getInstance().setRunningFlag(-1000);

        // Drops a queued enable pass that has not started, so an enable followed quickly by a
        // disable lowers nothing.
        handler.removeMessages(1);
        enabledState = 0;
        if (pendingState == 0) {
            endTrace();
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        handler.sendMessageDelayed(
                message,
                5000);
        endTrace();
    }

    public static void beginSection(String msg) {
        // Trace.beginSection needs API 18; with traceEnabled false, its initial value, these calls
        // do nothing.
        if (traceEnabled && Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(msg);
        }
    }

    public static void endSection() {
        if (traceEnabled && Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

}
