// Stand-in for the virtual-thread SDK (outside code that no registry serves): Logger, with only what the app calls.
package com.taobao.android.virtual_thread.logger;

public class Logger {
    public static void c(String p0, String p1) { }
    public static void h(Exception p0) { }
}
