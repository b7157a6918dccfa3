package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

/** Stand-in for the mini-app container kernel (ariver) SDK: ProcessUtils, with what the app calls. */
public class ProcessUtils {
    public static Context getContext() {
        return null;
    }
    public static String getProcessName() {
        return null;
    }
    public static boolean isMainProcess() {
        return false;
    }
}
