package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVTracePhase, with what the app calls. */
public class RVTracePhase {
    public static int cookieSeed;
}
