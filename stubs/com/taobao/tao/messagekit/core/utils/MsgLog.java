// Stand-in for the messaging kit SDK (outside code that no registry serves): MsgLog, with only what the app calls.
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {
    public static class ILog {
        public void d(String tag, String msg) { }
        public void i(String tag, String msg) { }
        public void w(String tag, String msg) { }
        public void e(String tag, String msg) { }
        public void v(String tag, String msg) { }
    }

    public static Object k(Object p0) { return null; }
}
