package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVOrangeConfigUtils, with what the app calls. */
public class RVOrangeConfigUtils {
    public static boolean fixClearScope() {
        return false;
    }
    public static boolean enableIsAddISVHeaderNew() {
        return false;
    }
    public static boolean getSettingNeedAuth() {
        return false;
    }
}
