package com.alibaba.garbero.kit.api.proxy;

import com.alibaba.triver.kit.api.model.RequestParams;

/** Stand-in for the mini-app container kit (garbero) SDK: INetworkProxy, with what the app calls. */
public interface INetworkProxy {
    default <R> R execute(RequestParams requestParams) {
        return null;
    }
}
