// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXRenderOptions, with only what the app calls.
package com.taobao.android.dinamicx;

public class DXRenderOptions {
    public static class b_2 {
        public b_2 u(int p0) { return this; }

        public b_2 m(int p0) { return this; }

        public b_2 t(Object p0) { return this; }

        public Object k() { return null; }
    }
    public static class DXRenderOptionsBuilder {
        public Object u(int p0) { return null; }
        public DXRenderOptions k() { return null; }
    }
}
