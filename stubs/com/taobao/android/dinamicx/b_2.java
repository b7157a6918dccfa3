// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): b_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class b_2 {
    public static void d(android.content.Context p0, com.taobao.android.dinamicx.p_2.b_2 p1, boolean p2) { }
}
