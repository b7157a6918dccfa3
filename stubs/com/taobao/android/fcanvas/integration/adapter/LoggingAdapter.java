// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): LoggingAdapter, with only what the app calls.
package com.taobao.android.fcanvas.integration.adapter;

public interface LoggingAdapter {
    void a(int priority, String tag, String message, Throwable t);
}
