package env;

import android.os.Looper;
import android.os.Process;

/** Facts about the running process that the multi-process lifecycle reads. */
public class ProcessInfo {

    /** Whether lifecycle events are shared between the app's processes; on unless switched off. */
    public static volatile boolean lifeCycleEnabled = true;

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static boolean isLifeCycleEnabled() {
        return lifeCycleEnabled;
    }
}
