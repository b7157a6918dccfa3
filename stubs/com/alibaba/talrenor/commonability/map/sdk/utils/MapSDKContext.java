package com.alibaba.talrenor.commonability.map.sdk.utils;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: MapSDKContext, with what the app calls. */
public class MapSDKContext {
}
