package com.global.seller.center.middleware.kit.oldsp.core;

/**
 * A provider storage that is loaded before its first use.
 */
public abstract class KVStorage implements ProviderStorage {

    public abstract void load();
}
