package com.alibaba.ariver.commonability.map.sdk.api;

/** A map view drawn on a texture, as the map SDK in use gives it. */
public interface ITextureMapView<T> extends IMapView<T> {
}
