package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: ITileOverlay, with what the app calls. */
public interface ITileOverlay<T> {
    void remove();
}
