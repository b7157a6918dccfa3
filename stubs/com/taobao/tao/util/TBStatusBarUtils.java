// Stand-in for a Taobao client utility SDK (outside code that no registry serves): TBStatusBarUtils, with only what the app calls.
package com.taobao.tao.util;

import android.os.Build;

public class TBStatusBarUtils {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
