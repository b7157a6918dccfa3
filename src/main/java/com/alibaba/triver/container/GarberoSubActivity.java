package com.alibaba.triver.container;

import android.app.Activity;

import com.alibaba.triver.GarberoActivity;

/** The container activity a mini-app runs in when the process manager starts it in a container process. */
public class GarberoSubActivity extends GarberoActivity {

    /** The sub-container started as the root of its own task. */
    public static class GarberoSubActivityX extends GarberoSubActivity {
    }

    /** The activity to start when the app's loading stays hidden; this container has no translucent variant, so the same class. */
    public static Class<? extends Activity> getTranslucentActivityClazz(Class<? extends Activity> clazz) {
        return clazz;
    }
}
