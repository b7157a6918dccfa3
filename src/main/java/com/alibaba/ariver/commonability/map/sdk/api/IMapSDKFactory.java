package com.alibaba.ariver.commonability.map.sdk.api;

/** The map SDK factory under the name some callers import; the members are the map layer's IMapSDKFactory. */
public interface IMapSDKFactory extends com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory {
}
