// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ScreenUtils, with only what the app calls.
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.graphics.Point;

public class ScreenUtils {
    public static Point getScreenSize(Context p0) { return null; }
}
