package device.util;

import android.app.Application;
import android.os.Handler;

/**
 * It is for global variables and state
 */

public class AppGlobals {
    public static Application application;
    public static Handler mainHandler;

    /**
     * There is no overflow check. For example, 2 hours gives 7,200,000 ms.
     */
    public static long hoursToMillis(long hours) {
        return hours * 60 * 60 * 1_000;
    }

}
