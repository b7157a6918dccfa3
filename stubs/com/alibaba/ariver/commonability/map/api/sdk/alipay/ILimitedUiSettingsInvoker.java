package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** Stand-in for the mini-app container kernel (ariver) SDK: ILimitedUiSettingsInvoker, with what the app calls. */
public interface ILimitedUiSettingsInvoker {
    default void setLogoCenter(Object arg, int value, int value2) {
    }
}
