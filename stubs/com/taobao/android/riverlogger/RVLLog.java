// Stand-in for the mini-app logger SDK (outside code that no registry serves): RVLLog, with only what the app calls.
package com.taobao.android.riverlogger;

import android.content.Context;

public class RVLLog {
    public static void l(Context p0) { }

    public static void g(Object p0, String p1, String p2) { }
    public static Builder a(Object p0, String p1) { return new Builder(); }

    /** Stand-in for the SDK's log entry builder: each setter returns the builder; f() emits nothing. */
    public static class Builder {
        public Builder i(String event) { return this; }
        public Builder j(String parent, String id) { return this; }
        public Builder l(String event) { return this; }
        public Builder a(String key, Object value) { return this; }
        public Builder b(Object data) { return this; }
        public Builder g(int code, String message) { return this; }
        public void f() { }
    }
}
