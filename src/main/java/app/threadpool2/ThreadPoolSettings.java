/*
 * Reads thread-pool options from a ConfigMap: the enabled switch under key defaultValue, default
 * false, and work_thread_pool, default empty string.
 */
package app.threadpool2;

import app.device3.ConfigMap;

public class ThreadPoolSettings {
    public final ConfigMap config;

    public ThreadPoolSettings(ConfigMap configMap) {
        this.config = configMap;
    }

    public boolean isEnabled() {
        return this.config.getBoolean("defaultValue", false);
    }

    public String getWorkThreadPool() {
        return this.config.getString("work_thread_pool", "");
    }
}
