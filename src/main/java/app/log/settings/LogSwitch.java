package app.log.settings;

/**
 * Whether logs may be written to disk; off once the disk limit is reached.
 */
public class LogSwitch {
    private static final LogSwitch INSTANCE = new LogSwitch();

    public volatile boolean enabled = true;

    public static LogSwitch getInstance() {
        return INSTANCE;
    }
}
