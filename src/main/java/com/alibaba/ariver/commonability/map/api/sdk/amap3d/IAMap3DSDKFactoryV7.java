package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

/** The map layer's IAMap3DSDKFactoryV7, with the members its callers use. */
public interface IAMap3DSDKFactoryV7 {
    IAMapInvokerV7 getMapInvoker();
    default Object newCustomMapStyleOptions() {
        return null;
    }
}
