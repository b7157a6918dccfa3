package scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread, for posting work from a background callback.
 */
public final class MainThreadScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    public static Handler mainThread() {
        return MAIN;
    }
}
