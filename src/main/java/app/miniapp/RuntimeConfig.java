/*
 * Holds a process-wide title bar adapter and an enabled flag, shared through one instance that the
 * nested Holder class creates. The provider stays null until set, and enabled defaults to true.
 */
package app.miniapp;

import garbero.titlebar.TitleBarAdapter;

public class RuntimeConfig {
    public TitleBarAdapter provider;
    public boolean enabled = true;

    public static RuntimeConfig getInstance() {
        return RuntimeConfig.Holder.getInstance();
    }

    public RuntimeConfig() {
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, which gives lazy,
     * thread-safe creation; the constructor is public, though, so other instances are possible.
     */
    public static class Holder {
        public static final RuntimeConfig INSTANCE = new RuntimeConfig();

        public static RuntimeConfig getInstance() {
            return INSTANCE;
        }
    }

    public TitleBarAdapter getProvider() {
        return provider;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProvider(TitleBarAdapter provider) {
        this.provider = provider;
    }
}
