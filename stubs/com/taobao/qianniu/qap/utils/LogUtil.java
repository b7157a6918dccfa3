// Stand-in for the QAP mini-app SDK (outside code that no registry serves): LogUtil, with only what the app calls.
package com.taobao.qianniu.qap.utils;

public class LogUtil {
    public static void log(String p0, String p1) { }
}
