package com.taobao.windmill;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLServiceManager, with what the app calls. */
public class WMLServiceManager {
    public static <R> R getService(Class<R> classValue) {
        return null;
    }
}
