package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

/** Stand-in for the mini-app container kernel (ariver) SDK: IAMap3DSDKFactoryV7, with what the app calls. */
public interface IAMap3DSDKFactoryV7 {
    IAMapInvokerV7 getMapInvoker();
    default Object newCustomMapStyleOptions() {
        return null;
    }
}
