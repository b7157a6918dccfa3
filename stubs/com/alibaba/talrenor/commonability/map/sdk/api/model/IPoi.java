package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPoi, with what the app calls. */
public interface IPoi<T> {
    int describeContents();
    ILatLng getCoordinate();
    String getName();
    String getPoiId();
}
