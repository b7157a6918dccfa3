package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IMarkerOptions, with what the app calls. */
public interface IMarkerOptions<T> {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> anchor(float value, float value2);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> draggable(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> icon(IBitmapDescriptor iBitmapDescriptor);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> position(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> setFlat(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> snippet(String string);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> title(String string);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> visible(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<Object> zIndex(float value);
}
