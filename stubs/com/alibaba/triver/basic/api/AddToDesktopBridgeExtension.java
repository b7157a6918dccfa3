package com.alibaba.triver.basic.api;

import android.app.Activity;

/** Stand-in for the mini-app container kit (triver) SDK: AddToDesktopBridgeExtension, with what the app calls. */
public class AddToDesktopBridgeExtension {
    public static void addToDesktopCall(Activity activity, String string, String string2, String string3, String string4, boolean flag) {
    }
}
