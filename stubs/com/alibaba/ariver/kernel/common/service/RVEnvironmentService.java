package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVEnvironmentService, the host app's environment. */
@DefaultImpl("com.alibaba.triver.impl.TriverEnvProxy")
public interface RVEnvironmentService extends Proxiable {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();

    /** The resources of the named bundle; the host app's own for null. */
    Resources getResources(String bundleName);

    String getAppName();

    String getAppGroup();

    String getProductVersion();

    String defaultPlatform();

    /** The platform an app's origin names; the stand-in knows no origins, so null (callers then take the default). */
    default String convertPlatform(String origin) {
        return null;
    }

    String getAppLanguage();

    String getAppCurrency();

    String getAppRegion();

    String getNativeLibraryDir();
}
