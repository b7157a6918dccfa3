// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): p_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class p_2 {
    public static class b_2 {
        public void D(com.taobao.android.dinamicx.template.download.f_2 p0) { }
        public void B(boolean p0) { }
        public Object M(Object p0) { return null; }
        public void w(com.taobao.android.dinamicx.f_2 p0) { }
        public void I(com.taobao.android.dinamicx.a0_2 p0) { }
        public void D(com.taobao.android.dinamicx.q_2 p0) { }
        /** Builds the global settings. */
        public p_2 s() { return new p_2(); }
        public void F(com.taobao.android.dinamicx.model.DXLongSparseArray p0) { }
        public void E(com.taobao.android.dinamicx.model.DXLongSparseArray p0) { }
        public void K(int p0) { }
    }
}
