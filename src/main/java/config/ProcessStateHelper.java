package config;

/** Switches for how lifecycle callbacks run in the app's processes. */
public class ProcessStateHelper {

    /** When set, lifecycle callbacks stay on the main thread instead of moving to a worker. */
    public static volatile boolean threadSwitchDisabled = false;

    public static boolean isThreadSwitchDisabled() {
        return threadSwitchDisabled;
    }
}
