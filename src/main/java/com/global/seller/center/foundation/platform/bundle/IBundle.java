package com.global.seller.center.foundation.platform.bundle;

import app.bundle.BundleEvent;

/**
 * A module of the app that the bundle manager registers once and sends the app's events to.
 */
public interface IBundle {
    /** Unique among the registered bundles. */
    String getName();

    void init();

    void onEvent(BundleEvent event);
}
