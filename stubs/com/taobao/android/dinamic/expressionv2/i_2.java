// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): i_2, with only what the app calls.
package com.taobao.android.dinamic.expressionv2;

public class i_2 {
    public static Object c(java.lang.Object p0) { return null; }
    public static boolean a(java.lang.Object p0) { return false; }
    public static boolean f(java.lang.Object p0) { return false; }
    public static boolean h(java.lang.Object p0) { return false; }
    public static int g(java.lang.Object p0) { return 0; }
    public static boolean b(java.lang.String p0) { return false; }
}
