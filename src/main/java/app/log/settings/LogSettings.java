package app.log.settings;

import com.efs.sdk.base.a.b.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log writers by protocol flag, and whether the disk limit has been reported.
 */
public class LogSettings {
    public static final class Holder {
        public static final LogSettings INSTANCE = new LogSettings();

        public static LogSettings getInstance() {
            return INSTANCE;
        }
    }

    public final Map<Byte, e> handlers = new ConcurrentHashMap<>();
    public volatile boolean diskLimitChecked;
}
