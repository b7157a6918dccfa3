package com.alibaba.ariver.commonability.map.api.sdk.alipay;

/** Stand-in for the mini-app container kernel (ariver) SDK: ILimitedMapSDKFactory, with what the app calls. */
public interface ILimitedMapSDKFactory {
    default ILimitedMapsInitializerInvoker getMapsInitializerInvoker() {
        return null;
    }
    default ILimitedUiSettingsInvoker getUiSettingsInvoker() {
        return null;
    }
}
