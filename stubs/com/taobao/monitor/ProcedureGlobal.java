// Stand-in for the app performance monitoring SDK (no registry serves it): its global state (the app's context and handler).
package com.taobao.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProcedureGlobal {
    private static final ProcedureGlobal INSTANCE = new ProcedureGlobal();
    private volatile Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ProcedureGlobal i() {
        return INSTANCE;
    }

    /** The app's context. */
    public Context b() {
        return context;
    }

    /** Sets the app's context. */
    public ProcedureGlobal a(Context context) {
        this.context = context;
        return this;
    }

    public Handler handler() {
        return handler;
    }
}
