package com.taobao.windmill.rt.weex.app;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLSDKInstance, with what the app calls. */
public class WMLSDKInstance {
}
