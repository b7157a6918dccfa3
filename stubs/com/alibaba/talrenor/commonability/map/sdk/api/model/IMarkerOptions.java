package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IMarkerOptions, with what the app calls. */
public interface IMarkerOptions<T> {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> anchor(float value, float value2);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> draggable(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> icon(IBitmapDescriptor iBitmapDescriptor);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> position(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> setFlat(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> snippet(String string);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> title(String string);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> visible(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> zIndex(float value);
}
