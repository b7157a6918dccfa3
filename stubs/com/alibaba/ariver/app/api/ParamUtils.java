package com.alibaba.ariver.app.api;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: ParamUtils, with what the app calls. */
public class ParamUtils {
    public static void filterCreatePageParams(Bundle bundle) {
    }
    public static void unifyAll(Bundle bundle, boolean flag) {
    }
}
