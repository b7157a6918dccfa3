// Stand-in for the mini-app logger SDK (outside code that no registry serves): RVLLevel, with only what the app calls.
package com.taobao.android.riverlogger;

public class RVLLevel {
    public static Object Debug;
    public static Object Info;
    public static Object Warn;
    public static Object Error;
    public static Object Verbose;
}
