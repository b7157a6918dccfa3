// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ToastUtils, with only what the app calls.
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
