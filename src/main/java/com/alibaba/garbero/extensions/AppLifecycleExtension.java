package com.alibaba.garbero.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the running apps by their session id, and the app last started or resumed, for code that
 * holds only a session id (network requests) or no app at all.
 */
public class AppLifecycleExtension implements AppStartPoint, AppResumePoint, AppDestroyPoint {

    private static final Map<String, WeakReference<App>> APPS = new ConcurrentHashMap<>();
    private static volatile WeakReference<App> currentApp;

    /** The running app with this session id, or null. */
    public static App getAppBySessionId(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        WeakReference<App> ref = APPS.get(sessionId);
        return ref == null ? null : ref.get();
    }

    /** The app last started or resumed, or null once it is destroyed. */
    public static App getCurrentApp() {
        WeakReference<App> ref = currentApp;
        return ref == null ? null : ref.get();
    }

    @Override
    public void onAppStart(App app) {
        if (app == null) {
            return;
        }
        String sessionId = AppManagerUtils.getSessionId(app.getStartParams());
        if (!TextUtils.isEmpty(sessionId)) {
            APPS.put(sessionId, new WeakReference<>(app));
        }
        currentApp = new WeakReference<>(app);
    }

    @Override
    public void onAppResume(App app) {
        if (app != null) {
            currentApp = new WeakReference<>(app);
        }
    }

    @Override
    public void onAppDestroy(App app) {
        if (app == null) {
            return;
        }
        String sessionId = AppManagerUtils.getSessionId(app.getStartParams());
        if (!TextUtils.isEmpty(sessionId)) {
            APPS.remove(sessionId);
        }
        if (getCurrentApp() == app) {
            currentApp = null;
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
