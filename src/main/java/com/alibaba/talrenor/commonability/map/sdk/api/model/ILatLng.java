package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's ILatLng under the name most callers import; the members are the api model's ILatLng. */
public interface ILatLng<T> extends com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng<T> {
}
