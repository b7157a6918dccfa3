package com.zalnotra.android.remoteconfig;

/**
 * Hears a namespace's updates; keeps the implementation's own listener made for it, so that the same
 * one is registered and unregistered.
 */
public abstract class RemoteConfigListener {
    private Object listenerImpl;

    public abstract void onConfigUpdate(String namespace, RemoteConfigUpdateInfo info);

    public Object getListenerImpl() {
        return listenerImpl;
    }

    public void setListenerImpl(Object listenerImpl) {
        this.listenerImpl = listenerImpl;
    }
}
