package com.alibaba.triver.inside.impl;

/**
 * The storage the container falls back to when the config turns the default one off
 * (garberoStorageDowngrade): the same per-group preferences, in stores of their own.
 */
public class SecurityStoreImpl extends TBStorageProxyImpl {
    @Override
    public String storeName() {
        return "garbero_security_store";
    }
}
