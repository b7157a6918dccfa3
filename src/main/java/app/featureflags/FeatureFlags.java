/*
 * Lazily created, process-wide registry mapping flag names to on or off, which can report whether
 * any flag is switched off.
 */
package app.featureflags;

import java.util.HashMap;
import java.util.Map;

public class FeatureFlags {
    public static volatile FeatureFlags instance;

    public static FeatureFlags getInstance() {
        // The volatile field lets the unlocked check see a fully built instance; the check inside
        // the lock stops two racing callers from each creating one.
        if (null == instance) {
            synchronized (FeatureFlags.class) {
                if (null == instance) {
                    instance = new FeatureFlags();
                }
            }
        }
        return instance;
    }


    public Map<String, Boolean> flags = new HashMap<>();

    /**
     * True as soon as any value is FALSE, e.g. {a: TRUE, b: FALSE} gives true; an empty map, or
     * one holding only TRUE or null values, gives false.
     */
    public boolean hasDisabled() {
        if (flags.isEmpty()) {
            return false;
        }

        for (String key : flags.keySet()) {
            Boolean s = flags.get(key);
            if (s != null && !s) {
                return true;
            }
        }
        return false;
    }

    public void enable(String flag) {
        flags.put(flag, Boolean.TRUE);
    }

    public void disable(String flag) {
        flags.put(flag, Boolean.FALSE);
    }
}
