package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** The map layer's ILimitedUiSettingsInvoker, with the members its callers use. */
public interface ILimitedUiSettingsInvoker {
    default void setLogoCenter(Object arg, int value, int value2) {
    }
}
