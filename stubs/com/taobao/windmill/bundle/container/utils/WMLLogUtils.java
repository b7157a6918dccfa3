package com.taobao.windmill.bundle.container.utils;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLLogUtils, with what the app calls. */
public class WMLLogUtils {

    public static class RemoteLog {
    }
}
