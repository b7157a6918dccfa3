// Stand-in for the app-state SDK of the performance monitor (no registry serves it): its listeners.
package com.taobao.application.common;

public interface Apm {

    interface OnApmEventListener extends IApmEventListener {
    }

    interface OnAppLaunchListener {
        void onLaunchChanged(int launchType, int event);
    }

    interface OnPageListener {
        void onPageChanged(String pageName, int eventType, long timeStamp);
    }
}
