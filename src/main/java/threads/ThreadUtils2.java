/*
 * All three methods return Thread.currentThread(), the thread that calls them, so any of them may
 * replace another.
 */
package threads;

/**
 * The thread a caller runs on.
 */
public class ThreadUtils2 {

    public static Thread getThread() {
        return Thread.currentThread();
    }

    public static Thread currentThread() {
        return Thread.currentThread();
    }

    public static Thread getCurrentThread() {
        return Thread.currentThread();
    }
}
