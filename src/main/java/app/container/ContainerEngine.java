package app.container;

import android.content.Context;

/**
 * What every container engine has: the page's context and its settings.
 */
public abstract class ContainerEngine {

    public final Context context;
    public final ContainerEngineConfig config;

    public ContainerEngine(Context context, ContainerEngineConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ContainerEngineConfig getConfig() {
        return config;
    }
}
