/*
 * Holds one HandlerThread named "efs-base" at priority 10, started once when the class
 * initializes.
 */
package task.executor;

import android.os.HandlerThread;

public final class EfsBaseThreadHolder {
    public static HandlerThread thread = new HandlerThread("efs-base", 10);

    static {
        thread.start();
    }

}
