// Stand-in for the app performance monitoring SDK (no registry serves it): its switches, at their defaults.
package com.taobao.monitor.impl.common;

public class c_2 {
    public static boolean A;
    public static boolean m0;
    public static boolean n0;
    /** The visible-area algorithm in use. */
    public static PageVisibleAlgorithm s = PageVisibleAlgorithm.SHADOW;
    public static boolean t;
    public static boolean u;
    public static boolean v;
}
