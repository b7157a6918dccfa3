package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVTraceUtils, with what the app calls. */
public class RVTraceUtils {
    public static void asyncTraceBegin(String string, int value) {
    }
    public static void asyncTraceEnd(String string, int value) {
    }
    public static void traceBeginSection(String string) {
    }
    public static void traceEndSection(String string) {
    }
}
