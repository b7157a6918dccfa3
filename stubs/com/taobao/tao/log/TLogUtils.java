// Stand-in for the remote log SDK (outside code that no registry serves): TLogUtils, with only what the app calls.
package com.taobao.tao.log;

public class TLogUtils {
    public static Object getDays(int p0) { return null; }

    public static java.util.List<String> getFilePath(java.lang.Object p0, int p1, java.lang.Object p2) { return null; }
}
