// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXInstanceApm, with only what the app calls.
package com.taobao.weex.performance;

public class WXInstanceApm {
    public void A(String p0) { }

    public void l() { }
    public void e(java.lang.String p0, java.lang.String p1) { }
    public void s(java.lang.String p0) { }
}
