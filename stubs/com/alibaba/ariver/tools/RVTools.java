package com.alibaba.ariver.tools;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVTools, with what the app calls. */
public class RVTools {
    public static boolean hasRun() {
        return false;
    }
}
