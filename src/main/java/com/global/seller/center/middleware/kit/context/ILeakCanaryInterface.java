package com.global.seller.center.middleware.kit.context;

/**
 * Watches objects that should be garbage collected soon.
 */
public interface ILeakCanaryInterface {
    void watch(Object refObj);
}
