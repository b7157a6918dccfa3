// Stand-in for the app performance monitoring SDK (no registry serves it): makes the threads it works on.
package com.taobao.monitor.common;

import android.os.HandlerThread;

public interface IHandlerThreadMaker {
    HandlerThread make(String name);
}
