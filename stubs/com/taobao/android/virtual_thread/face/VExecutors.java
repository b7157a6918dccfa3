// Stand-in for the virtual-thread SDK (outside code that no registry serves): VExecutors, with only what the app calls.
package com.taobao.android.virtual_thread.face;

import java.util.concurrent.ExecutorService;

public class VExecutors {
    public static ExecutorService newFixedThreadPool(int p0, Object p1) { return null; }
    public static ExecutorService newSingleThreadExecutor(Object p0) { return null; }
}
