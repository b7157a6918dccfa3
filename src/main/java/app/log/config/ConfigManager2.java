/*
 * A process-wide holder of the current log config snapshot, published through a volatile field,
 * plus one shared Random.
 */
package app.log.config;

import java.util.Random;

/**
 * The log pipeline's current config.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    public static final Random random = new Random();

    public volatile ConfigSnapshot snapshot = new ConfigSnapshot();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }
}
