package com.alibaba.ariver.commonability.map.sdk.api;

/** A map that gets ready after it is made: it tells when through its ready callback. */
public interface IAsyncAMap {
    boolean isMapReady();
    void setOnMapReadyCallback(IOnMapReadyCallback callback);

    interface IOnMapReadyCallback {
        void onMapReady(IAsyncAMap map);
    }
}
