/*
 * Declares the remote config operations: reading one key with a fallback or a whole namespace,
 * starting up with a Context and RemoteInitConfig, and adding or removing namespace listeners.
 */
package com.zalnotra.android.remoteconfig;

import android.content.Context;

import java.util.Map;

/**
 * The remote config functions RemoteConfigSys forwards to its implementation.
 */
public interface ICloudConfigFun {
    RemoteData getConfig(String namespace, String key, String defaultValue);

    Map<String, RemoteData> getConfigs(String namespace);

    void init(Context ctx, RemoteInitConfig remoteInitCfg);

    /**
     * The overloads take one namespace or an array, and some take an isSync flag. A
     * RemoteConfigListener keeps its implementation listener, so removal can match the object
     * registered.
     */
    void registerListener(String[] namespaces, RemoteConfigListener listener, boolean isSync);

    void registerListener(String[] namespaces, RemoteConfigListener listener);

    void registerListener(String namespace, RemoteConfigListener listener);

    void registerListener(String namespace, RemoteConfigListener listener, boolean isSync);

    void unregisterListener(String[] namespaces, RemoteConfigListener listener);

    void unregisterListener(String namespace, RemoteConfigListener listener);

    void unregisterListener(String[] namespaces);

    void unregisterListener(String namespace);
}
