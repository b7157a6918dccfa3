// Stand-in for the messaging kit SDK (outside code that no registry serves): MsgEnvironment, with only what the app calls.
package com.taobao.tao.messagekit.core;

import android.app.Application;

public class MsgEnvironment {
    public static class IInfo {
    }

    public static Object a(Application p0, String p1, String p2, int p3, Object p4, Object p5) { return null; }
}
