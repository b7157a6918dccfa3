package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPolylineOptions, with what the app calls. */
public interface IPolylineOptions<T> {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> add(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> addAll(List<ILatLng> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> color(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> colorValues(List<Integer> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> setCustomTexture(IBitmapDescriptor iBitmapDescriptor);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> setDottedLine(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> width(float value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> zIndex(float value);
}
