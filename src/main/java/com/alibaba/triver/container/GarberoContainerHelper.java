package com.alibaba.triver.container;

import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.GarberoActivity;

/**
 * Follows one container activity through its life: it is bound to the activity's app on create and
 * logs each step (pause, resume, result, move to back, finish, destroy) under the app's id.
 */
public class GarberoContainerHelper {
    private static final String TAG = "GarberoContainerHelper";

    public final GarberoActivity activity;
    public App app;
    public Context appContext;

    public GarberoContainerHelper(GarberoActivity activity) {
        this.activity = activity;
    }

    /** Binds the helper to the activity's app. */
    public void g(App app) {
        this.app = app;
    }

    /** Keeps the application context the app runs in. */
    public void d(App app, Context applicationContext) {
        this.app = app;
        this.appContext = applicationContext;
    }

    /** The activity is being destroyed: the app is let go. */
    public void h() {
        log("destroy");
        app = null;
    }

    /** The activity was paused. */
    public void i() {
        log("pause");
    }

    /** The activity was resumed. */
    public void j() {
        log("resume");
    }

    /** An activity result came back. */
    public void f(int requestCode, int resultCode, Intent data) {
        log("activity result " + requestCode + "/" + resultCode);
    }

    /** The activity finished. */
    public void c() {
        log("finish");
    }

    /** The activity's task moved to the back. */
    public void e() {
        log("move to back");
    }

    private void log(String step) {
        RVLogger.d(TAG, step + ", app " + (app != null ? app.getAppId() : null));
    }
}
