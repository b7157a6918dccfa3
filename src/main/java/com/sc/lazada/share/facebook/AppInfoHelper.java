package com.sc.lazada.share.facebook;

/**
 * Where a call came from, for the log.
 */
public class AppInfoHelper {

    /** "Class.method:line" of the frame depth steps above the caller of this method. */
    public static String getCallerInfo(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int i = Math.min(depth + 1, stack.length - 1);
        if (i < 0) {
            return "";
        }
        StackTraceElement e = stack[i];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
