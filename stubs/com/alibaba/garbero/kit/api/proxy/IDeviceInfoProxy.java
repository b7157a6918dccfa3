package com.alibaba.garbero.kit.api.proxy;

/** Stand-in for the mini-app container kit (garbero) SDK: IDeviceInfoProxy, with what the app calls. */
public interface IDeviceInfoProxy {
    default int getDeviceLevel() {
        return 0;
    }
    default int getDeviceScore() {
        return 0;
    }
}
