package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPolygonOptions, with what the app calls. */
public interface IPolygonOptions<T> {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> add(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> fillColor(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> strokeColor(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> strokeWidth(float value);
}
