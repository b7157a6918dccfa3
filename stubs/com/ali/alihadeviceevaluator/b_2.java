// Stand-in for the device memory evaluator SDK (outside code that no registry serves): b_2, with only what the app calls.
package com.ali.alihadeviceevaluator;

import android.os.Debug;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 h() {
        return INSTANCE;
    }

    /** The memory now, in KB: device total and used, Java heap max and used, native heap size and used. */
    public d_2 i() {
        d_2 d = new d_2();
        Runtime rt = Runtime.getRuntime();
        d.a = rt.maxMemory() / 1024;
        d.b = (rt.totalMemory() - rt.freeMemory()) / 1024;
        d.c = rt.maxMemory() / 1024;
        d.d = (rt.totalMemory() - rt.freeMemory()) / 1024;
        d.e = Math.max(1, Debug.getNativeHeapSize() / 1024);
        d.f = Debug.getNativeHeapAllocatedSize() / 1024;
        return d;
    }

    public static class d_2 {
        public long a;
        public long b;
        public long c;
        public long d;
        public long e;
        public long f;
    }
}
