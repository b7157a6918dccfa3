package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoUtils, with what the app calls. */
public class AppInfoUtils {
    public static AppInfoScene extractScene(Bundle bundle) {
        return null;
    }
    public static Object getRealPackageUrl(Object arg, AppModel appModel) {
        return null;
    }
    public static boolean isDevSource(Object arg) {
        return false;
    }
    public static boolean isInnerCrawlingAntPlugin(Bundle bundle) {
        return false;
    }
}
