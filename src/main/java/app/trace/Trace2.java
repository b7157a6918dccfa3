/*
 * Gives the task and thread-pool code named trace points that do nothing while both static flags
 * are false. Section calls reach android.os.Trace only while traceEnabled is set, while each other
 * point writes one debug line under TAG when either flag is set. The aliases route to
 * beginSection, endSection, log or onThreadPriority with a fixed label, so callers may use any of
 * the names.
 */
package app.trace;

import android.util.Log;

/**
 * Trace points of the task and thread-pool code: sections, object creation and reuse, threads,
 * queues and tasks. Off unless {@link #enabled} is set; then each point is logged.
 */
public class Trace2 {

    public static final String TAG = "Trace2";

    public static boolean enabled = false;
    /**
     * Turns on both the platform sections and the log lines, while enabled turns on only the log
     * lines.
     */
    public static boolean traceEnabled = false;

    private static void log(String what, Object... args) {
        // The flags are checked before any string is built, so disabled tracing does no formatting
        // work.
        if (enabled || traceEnabled) {
            StringBuilder sb = new StringBuilder(what);
            for (Object a : args) {
                // Each argument follows a single space and is appended as String.valueOf would
                // show it, so log("size", "q", 3) writes "size q 3" and a null argument shows as
                // "null".
                sb.append(' ').append(a);
            }
            Log.d(TAG, sb.toString());
        }
    }

    public static void beginSection(String name) {
        // android.os.Trace sections nest per thread, so each beginSection needs a matching
        // endSection on the same thread; if traceEnabled changes between the two calls, a begin or
        // an end is skipped and the pairs no longer match.
        if (traceEnabled) {
            android.os.Trace.beginSection(name);
        }
    }

    public static void endSection() {
        if (traceEnabled) {
            android.os.Trace.endSection();
        }
    }

    public static void begin(String name) { beginSection(name); }
    public static void end() { endSection(); }
    /**
     * a and b form a begin and end pair, exactly like begin and end.
     */
    public static void a(String name) { beginSection(name); }
    public static void b() { endSection(); }

    public static void recordCreate(String type) { log("create", type); }
    public static void traceCreate(String type) { log("create", type); }
    public static void markCreate(String type) { log("create", type); }
    public static void onObjectCreated(String type) { log("create", type); }
    public static void onInstanceCreated(String type) { log("create", type); }
    /**
     * s and t write the same create line as recordCreate.
     */
    public static void s(String type) { log("create", type); }
    public static void t(String type) { log("create", type); }
    /**
     * Writes under the label queue rather than create.
     */
    public static void registerQueue(String type) { log("queue", type); }

    public static void recordReuse(String type) { log("reuse", type); }
    public static void traceReuse(String type) { log("reuse", type); }
    public static void markReuse(String type) { log("reuse", type); }
    public static void onObjectReused(String type) { log("reuse", type); }

    public static void recordDelete(Object task, Object reason) { log("delete", task, reason); }
    public static void recordSize(String name, int size) { log("size", name, size); }
    public static void updateQueueSize(String name, int size) { log("size", name, size); }
    public static void traceAdd(Object task, String group) { log("add", task, group); }
    public static void traceEmpty() { log("empty"); }
    public static void traceReject(Object task, Object reason) { log("reject", task, reason); }
    public static void traceTaskException(Object task, Object error) { log("exception", task, error); }
    public static void traceTaskStatus(Object task, String group) { log("status", task, group); }
    /**
     * Writes the pool's name, its core and max sizes, then its active and queued counts, in that
     * order.
     */
    public static void tracePoolInfo(String name, int core, int max, long active, long queued) {
        log("pool", name, core, max, active, queued);
    }

    public static void onThreadStart(String thread, String group) { log("thread start", thread, group); }
    public static void onThreadEnd(String thread) { log("thread end", thread); }
    public static void onThreadPriority(String thread, String task, String group, int priority) {
        log("thread priority", thread, task, group, priority);
    }
    /**
     * Both aliases forward to onThreadPriority, so all three write the same thread priority line.
     */
    public static void recordThread(String thread, String task, String group, int priority) {
        onThreadPriority(thread, task, group, priority);
    }
    public static void traceThreadPriority(String thread, String task, String group, int priority) {
        onThreadPriority(thread, task, group, priority);
    }
}
