package com.taobao.windmill;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLMultiProcessUtils, with what the app calls. */
public class WMLMultiProcessUtils {
    public static Object getPhoneClass() {
        return null;
    }
    public static boolean isMultiProcess() {
        return false;
    }
    public static Object isSubProcess() {
        return null;
    }
}
