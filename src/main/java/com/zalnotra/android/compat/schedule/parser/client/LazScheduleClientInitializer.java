/*
 * Finds client initializers declared in the app manifest's meta-data, creates each one by
 * reflection, and lets each fill a shared parameter map and supply a module for the expression
 * layer. init drives the flow: parse reads the meta-data entries whose value is the string
 * ILazScheduleClientInitializer and treats each entry's key as a class name, and parseModule
 * builds the instance. After the initializers have run, the collected map is handed to
 * LazScheduleExpression.registerClientParams. init must therefore run before any expression reads
 * client params or modules.
 */
package com.zalnotra.android.compat.schedule.parser.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 客户端初始化工具
 */
public class LazScheduleClientInitializer {

    private static final String TAG = "LazSchedule.ClientInitializer";

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // One map is shared by every initializer, so a later initializer can overwrite a key that
        // an earlier one wrote.
        Map<Object, Object> initParams = new HashMap<>();
        try {
            // A failure in parse or parseModule for any single entry aborts discovery as a whole,
            // so no initializer runs and the outer catch reports the error.
            List<ILazScheduleClientInitializer> initializers = parse(context);
            if (initializers != null && !initializers.isEmpty()) {
                for (ILazScheduleClientInitializer initializer : initializers) {
                    if (initializer != null) {
                        try {
                            // Failures here are caught per initializer, so one bad initializer
                            // does not stop the rest. If init throws, that initializer's module is
                            // never registered, but any params it had already put in the map stay
                            // there.
                            initializer.init(initParams);
                            LazScheduleExpression.registerModule(initializer.registerModule());
                        } catch (Exception e) {
                            LLog.e(TAG, "init ILazScheduleClientInitializer failed", e);
                            LazSchedulePerformance.alarm("2006",
                                    "init ILazScheduleClientInitializer failed" + ": " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LLog.e(TAG, "init ILazScheduleClientInitializer failed", t);
            LazSchedulePerformance.alarm("2005",
                    "init ILazScheduleClientInitializer failed" + ": " + t.getMessage());
        }
        // This sits outside the try, so the map is registered even when discovery threw. An empty
        // map is skipped by registerClientParams.
        LazScheduleExpression.registerClientParams(initParams);
    }

    private static List<ILazScheduleClientInitializer> parse(Context context) {
        List<ILazScheduleClientInitializer> modules = new ArrayList<>();
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is needed for metaData to be filled in. A NameNotFoundException is
            // rethrown unchecked and reaches init's outer catch.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != appInfo.metaData) {
                Set<String> keys = appInfo.metaData.keySet();
                for (String key : keys) {
                    // Only entries whose value equals this exact string are picked. The key, e.g.
                    // com.example.MyInit, is the fully qualified class name to load.
                    if ("ILazScheduleClientInitializer".equals(appInfo.metaData.get(key))) {
                        modules.add(parseModule(key));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse ILazScheduleClientInitializer", e);
        }
        return modules;
    }

    private static ILazScheduleClientInitializer parseModule(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find ILazScheduleClientInitializer implementation", e);
        }
        Object module = null;
        try {
            // This needs an accessible no-argument constructor. The instance check below rejects
            // classes that load but do not implement the interface.
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate ILazScheduleClientInitializer implementation for " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate ILazScheduleClientInitializer implementation for " + clazz, e);
        }

        if (!(module instanceof ILazScheduleClientInitializer)) {
            throw new RuntimeException("Expected instanceof ILazScheduleClientInitializer, but found: " + module);
        }

        return (ILazScheduleClientInitializer) module;
    }

}
