package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

/** The map layer's IAMapInvokerV7, with the members its callers use. */
public interface IAMapInvokerV7 {
    void setCustomMapStyle(Object arg, Object arg2);
}
