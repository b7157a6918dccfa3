// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): its main-thread helper.
package t10;

import android.os.Handler;
import android.os.Looper;

public class c_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the runnable on the main thread, after what is already queued there. */
    public static void postRunnableAndRunOnUIThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
