package com.alibaba.ariver.app.api.ui;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: ViewUtils, with what the app calls. */
public class ViewUtils {
    public static boolean isTransparentTitle(Bundle bundle, String string) {
        return false;
    }
    public static Object specToLayoutParam(Object arg) {
        return null;
    }
}
