package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** Stand-in for the mini-app container kernel (ariver) SDK: ILimitedMapsInitializerInvoker, with what the app calls. */
public interface ILimitedMapsInitializerInvoker {
    default void disableCachedMapDataUpdate(Object arg, boolean flag) {
    }
}
