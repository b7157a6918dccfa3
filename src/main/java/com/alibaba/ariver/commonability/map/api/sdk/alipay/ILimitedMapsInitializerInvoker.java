package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** The map layer's ILimitedMapsInitializerInvoker, with the members its callers use. */
public interface ILimitedMapsInitializerInvoker {
    default void disableCachedMapDataUpdate(Object arg, boolean flag) {
    }
}
