package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPolylineOptions, with what the app calls. */
public interface IPolylineOptions<T> {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> add(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> addAll(List<ILatLng> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> color(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> colorValues(List<Integer> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> setCustomTexture(IBitmapDescriptor iBitmapDescriptor);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> setDottedLine(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> width(float value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<Object> zIndex(float value);
}
