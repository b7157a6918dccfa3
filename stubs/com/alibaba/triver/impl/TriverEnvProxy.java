package com.alibaba.triver.impl;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Stand-in for the mini-app container kit (triver) SDK: TriverEnvProxy, the environment read from the host
 * application given to {@link #init}, which also follows the resumed activity.
 */
public class TriverEnvProxy implements RVEnvironmentService {
    private static volatile Application sApplication;
    private static volatile WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    public static synchronized void init(Application application) {
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        sTopActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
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
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    @Override
    public Application getApplicationContext() {
        return sApplication;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return sTopActivity;
    }

    @Override
    public Resources getResources(String bundleName) {
        return sApplication == null ? null : sApplication.getResources();
    }

    @Override
    public String getAppName() {
        if (sApplication == null) {
            return null;
        }
        ApplicationInfo info = sApplication.getApplicationInfo();
        return String.valueOf(sApplication.getPackageManager().getApplicationLabel(info));
    }

    @Override
    public String getAppGroup() {
        return sApplication == null ? null : sApplication.getPackageName();
    }

    @Override
    public String getProductVersion() {
        if (sApplication == null) {
            return null;
        }
        try {
            PackageInfo info = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String defaultPlatform() {
        return "Android";
    }

    @Override
    public String getAppLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public String getAppCurrency() {
        return null;
    }

    @Override
    public String getAppRegion() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getNativeLibraryDir() {
        return sApplication == null ? null : sApplication.getApplicationInfo().nativeLibraryDir;
    }
}
