// Stand-in for the A/B test SDK (no registry serves it): its global state (the app's context, set when it starts).
package com.alibaba.ut.abtest.internal;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile Context context;

    /** The state. */
    public static a_2 j() {
        return INSTANCE;
    }

    /** The app's context. */
    public Context b() {
        return context;
    }

    /** Sets the app's context. */
    public void a(Context context) {
        this.context = context;
    }
}
