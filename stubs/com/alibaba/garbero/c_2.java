// Stand-in for the mini-app engine SDK (outside code that no registry serves): c_2, its entry that opens a
// mini-app from its address, with only what the app calls. The app is named by the address's
// _talrenor_appid parameter and handed to the container's RVMain.
package com.alibaba.garbero;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

public class c_2 {
    private static Application application;

    /** Keeps the application the engine runs in (the container calls it on each start). */
    public static void i(Application app) {
        application = app;
    }

    /** Whether the engine has the application it runs in (set through {@link #i}). */
    public static boolean r() {
        return application != null;
    }

    /** Opens the mini-app of the address as its own page; false when the address names no app. */
    public static boolean t(Context context, Uri uri, Bundle startParams) {
        String appId = uri.getQueryParameter("_talrenor_appid");
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        RVMain.startApp(context, appId, startParams, null);
        return true;
    }

    /** Starts the recorded app again with the restart params laid over its start params. */
    public static boolean z(Context context, RVAppRecord appRecord, Bundle restartParam, boolean newTask) {
        if (appRecord == null || appRecord.getAppId() == null) {
            return false;
        }
        Bundle startParams = new Bundle(appRecord.getStartParams());
        if (restartParam != null) {
            startParams.putAll(restartParam);
        }
        RVMain.startApp(context, appRecord.getAppId(), startParams, appRecord.getSceneParams());
        return true;
    }

    /** Makes the mini-app of the address as a fragment for the given container view. */
    public static void d(Context context, Uri uri, Bundle startParams, int containerId, RVMain.Callback callback) {
        RVMain.createFragment(context, uri.getQueryParameter("_talrenor_appid"), startParams, null, callback);
    }

    /** Drops the engine's kept pages (after a language change is sent to the mini-apps); this stand-in keeps none. */
    public static void c() {
    }

    /** Drops the engine's kept app state (on sign-out and language change); this stand-in keeps none. */
    public static void x() {
    }
}
