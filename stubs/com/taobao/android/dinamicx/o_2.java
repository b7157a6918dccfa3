// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): o_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class o_2 {
    public static Object h() { return null; }
    public static Object i() { return null; }
}
