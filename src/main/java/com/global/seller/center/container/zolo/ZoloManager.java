package com.global.seller.center.container.zolo;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The identity-verification helper of one web container page; it holds the page without keeping it alive. */
public class ZoloManager {

    private final WeakReference<Activity> activity;

    public ZoloManager(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
