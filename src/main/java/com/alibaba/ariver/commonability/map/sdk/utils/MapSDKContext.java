package com.alibaba.ariver.commonability.map.sdk.utils;

/** The map SDK in use, under the name some callers import; the members are the kit's MapSDKContext. */
public interface MapSDKContext extends com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext {
}
