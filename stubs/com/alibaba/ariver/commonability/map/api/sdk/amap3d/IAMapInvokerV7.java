package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

/** Stand-in for the mini-app container kernel (ariver) SDK: IAMapInvokerV7, with what the app calls. */
public interface IAMapInvokerV7 {
    void setCustomMapStyle(Object arg, Object arg2);
}
