package com.alibaba.garbero.kit.api.proxy;

/** Stand-in for the mini-app container kit (garbero) SDK: INetworkProxy, with what the app calls. */
public interface INetworkProxy {
}
