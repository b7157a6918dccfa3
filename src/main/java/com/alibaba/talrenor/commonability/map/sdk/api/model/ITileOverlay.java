package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's ITileOverlay, with the members its callers use. */
public interface ITileOverlay<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    void remove();
}
