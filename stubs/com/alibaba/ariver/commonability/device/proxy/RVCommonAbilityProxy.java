package com.alibaba.ariver.commonability.device.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVCommonAbilityProxy, with what the app calls. */
public class RVCommonAbilityProxy {
    public String getAppAlias() {
        return null;
    }
    public String getDevicePerformance() {
        return null;
    }
    public int getFontSizeSetting() {
        return 0;
    }
    public String getLocalLanguage() {
        return null;
    }
}
