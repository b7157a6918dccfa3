// Stand-in for the app-state SDK of the performance monitor (no registry serves it): hears app events (foreground, background...).
package com.taobao.application.common;

public interface IApmEventListener {
    void onEvent(int event);
}
