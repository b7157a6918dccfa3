package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A custom map style, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICustomMapStyleOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    ICustomMapStyleOptions setEnable(boolean enable);
    ICustomMapStyleOptions setStyleDataOverseaPath(String styleDataOverseaPath);
    ICustomMapStyleOptions setStyleDataPath(String styleDataPath);
    ICustomMapStyleOptions setStyleExtraPath(String styleExtraPath);
    ICustomMapStyleOptions setStyleId(String styleId);
    ICustomMapStyleOptions setStyleTexturePath(String styleTexturePath);
    boolean isEnable();
}
