package logging;

import android.util.Log;

/**
 * The lowest priority that the app's loggers write (android.util.Log levels).
 */
public class LogConfig {

    public static volatile int minLevel = Log.VERBOSE;

    public static void setMinLevel(int level) {
        minLevel = level;
    }
}
