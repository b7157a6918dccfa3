/*
 * Stores a developer IP address and a hot-change flag in KeyValueStore behind a lazily created
 * singleton. The getters read the store on every call and default to an empty string and false.
 */
package app.info.cache;

import app.util3.KeyValueStore;

public class DevConfig {

    public static DevConfig instance;

    public synchronized static DevConfig getInstance() {
        if (instance == null) {
            instance = new DevConfig();
        }
        return instance;
    }

    public String getIpAddress() {
        return KeyValueStore.getString("IPAddress", "");
    }

    /**
     * The two keys are written by separate puts. The lock orders concurrent saves, but the getters
     * do not take it.
     */
    public synchronized void saveConfig(String ipAddress, boolean useAppxHotChange) {
        KeyValueStore.putString("IPAddress", ipAddress);
        KeyValueStore.putBoolean("useAppxHotChange", useAppxHotChange);
    }

    public boolean isUseAppxHotChange() {
        return KeyValueStore.getBoolean("useAppxHotChange", false);
    }

}
