// Stand-in for the user-tracking analytics SDK (no registry serves it): exposure tracking and the web pages' tracking calls (none arrive by themselves).
package com.ut.mini.internal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared instance keeps registered web-page callbacks, each only once, and gives every
 * activity the same exposure handle, which counts no view as seen.
 */
public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private final CopyOnWriteArrayList<H5JSCallback> h5Callbacks = new CopyOnWriteArrayList<>();
    private final ExposureViewHandle exposureViewHandle = new ExposureViewHandle();

    public interface H5JSCallback {
        void onH5JSCall(Object context, Map<String, String> trackParams);
    }

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void registerH5JSCallback(H5JSCallback callback) {
        if (callback != null) {
            h5Callbacks.addIfAbsent(callback);
        }
    }

    public void unRegisterH5JSCallback(H5JSCallback callback) {
        h5Callbacks.remove(callback);
    }

    public ExposureViewHandle getExposureViewHandler(Activity activity) {
        return exposureViewHandle;
    }

    public void startExpoTrack(Activity activity) {
        Log.i("UTAnalytics", "exposure tracking for " + activity);
    }

    public void setExposureTagForWeex(View view) {
    }

    public String getUtsid() {
        return null;
    }
}
