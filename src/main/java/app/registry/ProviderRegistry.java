package app.registry;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;

/**
 * The providers the template engine's handlers call back into, as the app set them.
 */
public class ProviderRegistry {

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private volatile IOpenUrlEventProvider openUrlEventProvider;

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
