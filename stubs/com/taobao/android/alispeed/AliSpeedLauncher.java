// Stand-in for the speed-switch SDK (outside code that no registry serves): AliSpeedLauncher, with only what the app calls.
package com.taobao.android.alispeed;

import android.app.Application;
import java.util.Set;

public class AliSpeedLauncher {
    public static boolean isSpeed(Object p0, String p1) { return false; }
    public static void initWhiteList(Set p0) { }
    public static String getAliabFlag(Application p0) { return null; }
}
