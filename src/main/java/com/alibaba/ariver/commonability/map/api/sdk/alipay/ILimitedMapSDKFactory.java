package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** The map layer's ILimitedMapSDKFactory, with the members its callers use. */
public interface ILimitedMapSDKFactory {
    default ILimitedMapsInitializerInvoker getMapsInitializerInvoker() {
        return null;
    }
    default ILimitedUiSettingsInvoker getUiSettingsInvoker() {
        return null;
    }
}
