// Stand-in for the file upload SDK (outside code that no registry serves): UploaderGlobal, with only what the app calls.
package com.uploader.export;

import android.content.Context;

/** The uploader's global settings: the context and the dependency last put. */
public class UploaderGlobal {

    private static Context context;
    private static Object dependency;

    public static synchronized void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void putDependency(Object value) {
        dependency = value;
    }
}
