/*
 * Sets up the application in attachBaseContext: it runs global config init, stores a
 * locale-wrapped context, picks a delegate from the process name and calls initAppModules on it.
 * onCreate later calls the delegate's setupChains. The process name also decides whether this is
 * the main process, which controls push, debug tooling, memory monitoring and the WebView data
 * directory suffix. The static flags written here are read by later calls in the same process.
 */
package com.sc.lazada.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import app.util.Logger2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.memtrack.MemTrackUtil;
import com.global.seller.center.middleware.kit.context.ILeakCanaryInterface;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.sc.lazada.GlobalConfig;
import com.sc.lazada.app.lifecycle.GlobalActivityManager;

import java.lang.reflect.Method;

import app.init2.AbstractAppDelegate;
import app.init3.AppInitializer;
import app.bootstrap.AppLifecycleModule;
import app.context.AppContext2;
import app.startup.AppDelegate;
import app.startup.TutorialFragmentRegistrar;

import i18n.ContextLocaleWrapper;
import locale.LocaleProvider;

public class App extends Application implements ILeakCanaryInterface, Configuration.Provider {

    public AbstractAppDelegate delegate;
    public static String processName;
    public static boolean mainProcess;
    public static boolean isPlugin;
    public static boolean isChannel;

    public static String getProcessName() {
        return processName;
    }

    public final boolean isMainProcess() {
        return mainProcess;
    }

    @Override
    public void attachBaseContext(Context base) {

        try {
            // Called by reflection; any exception is printed and startup continues.
            Method interfaceGetter = GlobalConfig.class.getMethod("init", Context.class, Application.class);
            interfaceGetter.setAccessible(true);
            interfaceGetter.invoke(GlobalConfig.class, base, (Application) this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        onPreAttachBaseContext(base);

        // The locale-wrapped context goes to AppContext2 for app-wide use, while super receives
        // the unwrapped base.
        ContextWrapper context = ContextLocaleWrapper.wrap(base, LocaleProvider.getCurrentLocale());
        AppContext2.setContext(context);
        super.attachBaseContext(base);

        processName = ProcessUtils2.getProcessName(base);
        // Below API 21, secondary dex files must be installed by hand, and the elapsed time is
        // logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            long start = System.currentTimeMillis();
            MultiDex.install(this);
            long end = System.currentTimeMillis();
            Logger2.logInfo("app multiDex install=" + (end - start));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String packageName = getPackageName();
            // From API 28, processes cannot share a WebView data directory, so a process whose
            // name differs from the package gets its own suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        new StringBuilder().append("processName: ").append(processName);
        // Chooses the delegate by process name. An empty name gives AppDelegate, not main. A name
        // without a colon gives AppDelegate and marks it main. A name containing "channel" gives
        // AppInitializer. Other names without "wml" give AppLifecycleModule, and the rest give
        // AppDelegate. For example, "pkg:channel" gives AppInitializer with isChannel true.
        if (TextUtils.isEmpty(processName)) {
            delegate = new AppDelegate(this);
        } else if (TextUtils.isEmpty(processName) || (!processName.contains(":"))) {
            delegate = new AppDelegate(this);
            mainProcess = true;
        }
        else if (StringUtils2.contains(processName, "channel")) {
            delegate = new AppInitializer(this);
            isChannel = true;
        }  else if (TextUtils.isEmpty(processName) || !processName.contains("wml")) {
            delegate = new AppLifecycleModule(this);
        } else {
            delegate = new AppDelegate(this);
        }

        AppContext2.setAppInterface(delegate);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setLeakCanaryInterface(this);

        // Push is enabled only in the main process.
        AppContext2.setPushEnabled(mainProcess);
        if (delegate != null) {
            delegate.initAppModules(base);
        } else {
            throw new IllegalStateException("processName = " + processName);
        }
        setWebViewSuffix();

        onAfterAttachBaseContext(context);

        // Called last, after the delegate's modules are initialized.
        SplitCompat.install(this);
    }

    /**
     * Picks the suffix "plugin", "channel" or "main", and returns without setting one for other
     * secondary processes. Any Throwable from the call is swallowed.
     */
    public final void setWebViewSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String s = "main";
                if (isPlugin) {
                    s = "plugin";
                } else if (isChannel) {
                    s = "channel";
                } else if (!mainProcess) {
                    return;
                }
                WebView.setDataDirectorySuffix(s);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public Context getBaseContext() {
        Context baseContext = super.getBaseContext();
        // Strips one wrapper layer, so callers get the context underneath it.
        return baseContext instanceof ContextWrapper ? ((ContextWrapper) baseContext).getBaseContext() : baseContext;
    }

    public void onPreAttachBaseContext(Context context) {

    }

    public void onAfterAttachBaseContext(Context context) {

    }


    @Override
    public void watch(Object refObj) {
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Tells WorkManager that its default process is the one named after the package, which is
        // the main process.
        return new Configuration.Builder()
                .setDefaultProcessName(getApplicationContext().getPackageName())
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TutorialFragmentRegistrar.registerFragments();

        registerActivityLifecycleCallbacks(GlobalActivityManager.getInstance());
        if (delegate != null) {
            delegate.setupChains();
        }
        // Only in debug or offline builds and only in the main process, optional classes are
        // loaded by reflection. Exceptions are caught, so startup continues when those classes are
        // absent.
        if ((AppContext2.isDebug() || AppContext2.isOffline()) && mainProcess) {
            try {
                Class<?> bundlerTester = Class.forName("com.global.seller.center.test.lazada.module.biz.testcontroller.BundleTester");
                Method start = bundlerTester.getMethod("initData");
                Object o = bundlerTester.newInstance();
                start.invoke(o);
            } catch (Exception e) {
            }
            try {
                Class<?> stethoClz = Class.forName("com.facebook.stetho.Stetho");
                Method initializeWithDefaults = stethoClz.getMethod("initializeWithDefaults", Context.class);
                initializeWithDefaults.setAccessible(true);
                initializeWithDefaults.invoke(stethoClz, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isMainProcess reads the static flag set in attachBaseContext.
        if (isMainProcess()){
            new MemTrackUtil().startMonitoring();
        }
    }
}
