package app.registry;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;

/**
 * Holds the providers the template engine's event handlers call: the one that opens a URL when a
 * template raises an open-URL event. Set at engine start-up; read each time an event fires.
 */
public final class ProviderRegistry {

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private volatile IOpenUrlEventProvider openUrlEventProvider;

    private ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public IOpenUrlEventProvider getOpenUrlEventProvider() {
        return openUrlEventProvider;
    }

    public void setOpenUrlEventProvider(IOpenUrlEventProvider provider) {
        this.openUrlEventProvider = provider;
    }
}
