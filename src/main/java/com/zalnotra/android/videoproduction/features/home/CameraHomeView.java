/*
 * Observes a camera home activity's lifecycle and finds views through that activity. The
 * constructor registers it as an observer, so resume events reach onResume, and it keeps the home
 * view model passed in.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class CameraHomeView implements LifecycleObserver {
    private final CameraHomeActivity activity;

    private final HomeViewModel viewModel;

    public CameraHomeView(final CameraHomeActivity activity, final HomeViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;

        activity.getLifecycle().addObserver(this);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return activity.findViewById(id);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }
}
