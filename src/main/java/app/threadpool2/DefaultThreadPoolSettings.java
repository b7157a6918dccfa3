/*
 * Variant of ThreadPoolSettings whose defaults for missing keys are enabled true and
 * work_thread_pool ".*", instead of false and empty.
 */
package app.threadpool2;

import app.device3.ConfigMap;

public class DefaultThreadPoolSettings extends ThreadPoolSettings {
    public DefaultThreadPoolSettings(ConfigMap configMap) {
        super(configMap);
    }

    @Override
    public boolean isEnabled() {
        return this.config.getBoolean("defaultValue", true);
    }

    @Override
    public String getWorkThreadPool() {
        return this.config.getString("work_thread_pool", ".*");
    }
}
