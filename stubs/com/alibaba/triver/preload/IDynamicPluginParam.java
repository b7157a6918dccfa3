package com.alibaba.triver.preload;

/** Stand-in for the mini-app container kit (triver) SDK: IDynamicPluginParam, with what the app calls. */
public interface IDynamicPluginParam {
    default com.alibaba.triver.preload.IDynamicPluginParam addParam() {
        return this;
    }
}
