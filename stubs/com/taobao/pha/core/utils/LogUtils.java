package com.taobao.pha.core.utils;

/** Stand-in for the progressive hybrid app container (pha) SDK: LogUtils, with what the app calls. */
public class LogUtils {
    public static void loge(String string, String string2) {
    }
}
