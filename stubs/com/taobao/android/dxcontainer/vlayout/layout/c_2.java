// Stand-in for the DinamicX container SDK (outside code that no registry serves): c_2, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout.layout;

public class c_2 extends com.taobao.android.dxcontainer.vlayout.b_2 {
    public c_2(int p0) { }
}
