// Stand-in for the app performance monitoring SDK (no registry serves it): its start: keeps the context, starts the launch procedure and follows the activities.
package com.taobao.monitor.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.l_2;

public class SimpleApmInitiator {

    public void init(Application application, HashMap<String, Object> params) {
        if (application == null) {
            return;
        }
        ProcedureGlobal.i().a(application);
        l_2.b.getLauncherProcedure().stage("appInit", SystemClock.uptimeMillis());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                l_2.b.getActivityProcedure(activity).stage("onCreate", SystemClock.uptimeMillis());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                l_2.b.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                l_2.b.remove(activity);
            }
        });
        Log.d("APM", "started");
    }
}
