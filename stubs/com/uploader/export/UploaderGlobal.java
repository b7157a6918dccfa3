// Stand-in for the file upload SDK (outside code that no registry serves): UploaderGlobal, with only what the app calls.
package com.uploader.export;

import android.content.Context;

/** The uploader's global settings: the context, the dependency last put and the environments by id. */
public class UploaderGlobal {

    private static Context context;
    private static Object dependency;

    public static synchronized void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void putDependency(Object value) {
        dependency = value;
    }

    private static final java.util.Map<Integer, EnvironmentElement> elements = new java.util.HashMap<>();

    /** Keeps the environment under its id, in the place of one put before under the same id. */
    public static synchronized void putElement(EnvironmentElement element) {
        elements.put(element.environment, element);
    }
}
