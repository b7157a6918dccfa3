package com.global.seller.center.middleware.kit.context;

import android.app.Activity;

import java.util.List;

/**
 * What the application's per-process delegate offers to the rest of the app.
 */
public interface AppInterface {
    Activity getTopActivity();
    List<Activity> getActivityTasks();
    void doAppCrash();
    void switchMtopCountry();
}
