/*
 * Finds the user tracker implementation by a class naming convention and reflection, then caches
 * it. resolve returns the cached static tracker once it is set; otherwise it calls loadImpl and
 * stores any non-null result. setTracker replaces the cache directly, and getTracker is the typed
 * entry point over resolve.
 */
package com.taobao.android;

import java.lang.reflect.Method;

public class ImplLocator {
    /**
     * Shared by resolve, getTracker and setTracker; null means nothing is cached, so the next
     * resolve repeats the reflective lookup.
     */
    public static AliUserTrackerInterface tracker;

    public static <T> T resolve(Class<T> cls) {
        // Once something is cached, it is returned for any requested class without a lookup.
        if (tracker != null) {
            return (T) tracker;
        }
        T inst = ImplLocator.loadImpl(cls);
        if (inst != null) {
            tracker = (AliUserTrackerInterface) inst;
        }
        return inst;
    }

    // Looks up "<Name>Imp" for "<Name>Interface" (or "<Name>Imp" for any other name),
    // preferring a static getInstance() and falling back to the no-arg constructor.
    public static <T> T loadImpl(Class<T> cls) {
        Class<?> implInstClass;

        String name = cls.getName();
        if (name.endsWith("Interface")) {
            // replace changes every occurrence, e.g. com.taobao.android.AliUserTrackerInterface
            // becomes com.taobao.android.AliUserTrackerImp.
            name = name.replace("Interface", "Imp");
        } else {
            name = name + "Imp";
        }

        try {
            implInstClass = Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Object inst = null;
        try {
            // getDeclaredMethod only sees methods declared on the class itself, and invoke(null)
            // needs a static one; a missing, non-static or throwing getInstance lands in the
            // catch, which tries the no-arg constructor.
            Method method = implInstClass.getDeclaredMethod("getInstance");
            if (method != null) {
                inst = method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                inst = implInstClass.newInstance();
            } catch (Exception inner) {
                inner.printStackTrace();
            }
        }

        // If both routes fail, inst is still null and null is returned.
        return (T) inst;
    }

    public static AliUserTrackerInterface getTracker() {
        Object tracker = ImplLocator.resolve(AliUserTrackerInterface.class);
        // Turns a null result from resolve into a null return instead of an exception.
        if (tracker instanceof AliUserTrackerInterface) {
            return (AliUserTrackerInterface) tracker;
        }
        return null;
    }

    /**
     * Replaces the cache; passing null makes the next resolve repeat the reflective lookup.
     */
    public static void setTracker(AliUserTrackerInterface tracker) {
        ImplLocator.tracker = tracker;
    }
}
