/*
 * A PopupWindow base that takes the activity from a weak reference at construction and shows only
 * while that activity is neither finishing nor destroyed.
 */
package com.zalnotra.android.feedgenerator.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Description : 统一base popup，使Activity在finish后，PopupWindow不会再主动show
 */
public class BasePopup extends PopupWindow{
    public Activity activity;

    public BasePopup(@NonNull WeakReference<Activity> activityWeakReference) {
        // Read once here; if the reference is already cleared, activity stays null and the popup
        // is never shown.
        activity = activityWeakReference.get();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                // Any exception thrown while showing is caught and dropped, leaving the popup
                // hidden.
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
            }
        }
    }
}
