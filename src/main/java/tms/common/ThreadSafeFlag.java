package tms.common;

/** A process-wide flag that the container clears when its activity finishes; safe to set from any thread. */
public class ThreadSafeFlag {
    private static volatile boolean flag;

    public static void setFlag(boolean value) {
        flag = value;
    }
}
