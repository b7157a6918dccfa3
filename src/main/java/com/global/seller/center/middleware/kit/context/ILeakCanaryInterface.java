package com.global.seller.center.middleware.kit.context;

/**
 * Watches objects that should be collected soon, to report leaks.
 */
public interface ILeakCanaryInterface {
    void watch(Object refObj);
}
