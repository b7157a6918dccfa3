package provider;

import mapsdk.MapSDKFactoryProxy;

/** The map SDK factories under the name the model wrappers use. */
public final class MapSDKFactories {
    public static final MapSDKFactoryProxy PROVIDER = MapSDKFactoryProxy.INSTANCE;

    private MapSDKFactories() {
    }
}
