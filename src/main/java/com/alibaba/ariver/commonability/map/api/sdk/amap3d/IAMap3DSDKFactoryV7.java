package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

/** The AMap V7 bundle's factory: its map invoker and custom style options. */
public interface IAMap3DSDKFactoryV7 {
    IAMapInvokerV7 getMapInvoker();
    ICustomMapStyleOptions newCustomMapStyleOptions();
}
