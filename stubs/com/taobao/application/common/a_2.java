// Stand-in for the app-state SDK of the performance monitor (no registry serves it): the app's state and the listeners of its changes (no change is reported here by itself).
package com.taobao.application.common;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    private static final Bundle STATE = new Bundle();
    private static final List<IApmEventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnAppLaunchListener> LAUNCH_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnPageListener> PAGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile android.app.Activity topActivity;

    /** Adds an event listener. */
    public static void c(IApmEventListener listener) {
        if (listener != null) {
            EVENT_LISTENERS.add(listener);
        }
    }

    /** Adds a launch listener. */
    public static void d(Apm.OnAppLaunchListener listener) {
        if (listener != null) {
            LAUNCH_LISTENERS.add(listener);
        }
    }

    /** Adds a page listener. */
    public static void e(Apm.OnPageListener listener) {
        if (listener != null) {
            PAGE_LISTENERS.add(listener);
        }
    }

    /** The app's state (isFirstLaunch, isInBackground...). */
    public static Bundle g() {
        return STATE;
    }

    /** The activity on top. */
    public static android.app.Activity j() {
        return topActivity;
    }
}
