// Stand-in for the messaging SDK (outside code that no registry serves): DisplayUtil, with only what the app calls.
package com.taobao.message.opensdk.util;

public class DisplayUtil {
    public static Object dip2px(float p0) { return null; }
    public static int getScreenWidth() { return 0; }
    public static Object dip2px(Object p0, int p1) { return null; }
}
