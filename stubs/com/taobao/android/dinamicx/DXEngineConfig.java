// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXEngineConfig, with only what the app calls.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public static class Builder {
        public Builder() { }
        public Builder(String p0) { }

        public Builder x(int p0) { return this; }
        public Builder k(int p0) { return this; }

        public com.taobao.android.dinamicx.DXEngineConfig r() { return null; }
        public com.taobao.android.dinamicx.DXEngineConfig build() { return null; }
        public com.taobao.android.dinamicx.DXEngineConfig h() { return null; }
    }
    public static class b_2 {
        public b_2(String p0) { }

        public b_2 x(int p0) { return this; }
        public com.taobao.android.dinamicx.DXEngineConfig r() { return null; }
    }
}
