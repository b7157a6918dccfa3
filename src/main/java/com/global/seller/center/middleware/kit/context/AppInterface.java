package com.global.seller.center.middleware.kit.context;

import android.app.Activity;

import java.util.List;

/**
 * What the running application offers the rest of the app: its activities and process-wide
 * actions.
 */
public interface AppInterface {

    List<Activity> getActivityTasks();

    Activity getTopActivity();

    void switchMtopCountry();

    void doAppCrash();
}
