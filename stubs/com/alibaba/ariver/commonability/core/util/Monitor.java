package com.alibaba.ariver.commonability.core.util;

/** Stand-in for the mini-app container kernel (ariver) SDK: Monitor, with what the app calls. */
public class Monitor {
    public static com.alibaba.ariver.commonability.core.util.Monitor.a_2 a(String string) {
        return null;
    }

    public static class a_2 {
    }
}
