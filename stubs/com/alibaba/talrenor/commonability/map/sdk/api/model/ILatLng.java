package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: ILatLng, with what the app calls. */
public interface ILatLng<T> {
    default Object getSDKNode() {
        return null;
    }
    default double latitude() {
        return 0;
    }
    default double longitude() {
        return 0;
    }
}
