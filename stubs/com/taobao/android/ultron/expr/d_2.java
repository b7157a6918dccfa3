// Stand-in for the Ultron page-data SDK (outside code that no registry serves): d_2, with only what the app calls.
package com.taobao.android.ultron.expr;

public class d_2 {
    public static Object d(com.alibaba.fastjson.JSONObject p0, java.lang.String p1) { return null; }
}
