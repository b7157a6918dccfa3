package com.taobao.themis.kernel.basic;

/** Stand-in for the mini-app container (themis) SDK: TMSLogger, with what the app calls. */
public class TMSLogger {
    public static void e(String string, String string2) {
    }
}
