/*
 * Creates instances of one bridge class by reflection, holding the class it was built with.
 */
package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.JSBridge;

/**
 * Makes the instances of one bridge module class.
 */
public abstract class JSBridgeFactory<T extends JSBridge> {
    protected final Class<T> bridgeClass;

    protected JSBridgeFactory(Class<T> bridgeClass) {
        this.bridgeClass = bridgeClass;
    }

    public Class<T> getBridgeClass() {
        return bridgeClass;
    }

    /**
     * Needs a no-argument constructor in bridgeClass; reflection failures pass out as exceptions.
     */
    public T createInstance() throws Exception {
        return bridgeClass.getDeclaredConstructor().newInstance();
    }
}
