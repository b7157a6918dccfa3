package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

/** The factory of the 3D AMap SDK; the members are the map layer's IMapSDKFactory. */
public interface IAMap3DSDKFactory extends IMapSDKFactory {
}
