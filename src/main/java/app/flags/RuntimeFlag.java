/*
 * Holds one process-wide boolean switch that stays false until setEnabled changes it.
 */
package app.flags;

public class RuntimeFlag {

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        RuntimeFlag.enabled = enabled;
    }
}
