// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ToastUtils, with only what the app calls.
package com.taobao.android.pissarro.util;

public class ToastUtils {
    public static void showToast(android.content.Context p0, java.lang.String p1) { }
}
