package app.container;

import android.content.Context;

/**
 * The container engine's process-wide state: the application context and the configuration the
 * app started it with (recycler views, app monitor, enabled flag), which engines read.
 */
public final class ContainerRuntime {

    public static Context context;
    public static EngineConfig config;

    private ContainerRuntime() {
    }

    public static void initialize(Context context, EngineConfig config) {
        ContainerRuntime.context = context.getApplicationContext();
        ContainerRuntime.config = config;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
