package com.taobao.windmill.rt.web.module.invoke;

/** Stand-in for the mini-app bundle container (windmill) SDK: WVFailCallback, with what the app calls. */
public class WVFailCallback {
}
