/*
 * Observer that turns emitted values into LoadingHost calls. A Boolean shows or hides loading, a
 * LoadingState also chooses hideParents for hideLoading, and any other value is ignored. The host
 * is held weakly, so once it has been collected nothing happens.
 */
package com.global.seller.center.globalui.base;

import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

/**
 * Custom loading observer
 */
public class LoadingObserver implements Observer<Object> {
    /**
     * Weak so that a long-lived subscription does not by itself keep the host alive.
     */
    private final WeakReference<LoadingHost> hostRef;

    /**
     * Constructor
     *
     * @param host loading host
     */
    public LoadingObserver(LoadingHost host) {
        hostRef = new WeakReference<>(host);
    }

    @Override
    public void onChanged(Object t) {
        LoadingHost loadingHost = hostRef.get();
        if (loadingHost == null) {
            return;
        }

        if (t instanceof Boolean) {
            Boolean isNeedShow = (Boolean) t;
            // Unboxing here is safe from null because the instanceof check above fails for null.
            if (isNeedShow) {
                loadingHost.showLoading();
            } else {
                loadingHost.hideLoading();
            }
        } else if (t instanceof LoadingState) {
            LoadingState state = (LoadingState) t;

            if (state.show) {
                loadingHost.showLoading();
            } else {
                // A Boolean false calls the no-argument hideLoading, whereas a LoadingState always
                // passes its hideParents flag.
                loadingHost.hideLoading(state.hideParents);
            }
        }
    }

    public static class LoadingState {
        public final boolean show;
        public final boolean hideParents;

        public LoadingState() {
            this(false, false);
        }

        public LoadingState(boolean show) {
            this(show, false);
        }

        public LoadingState(boolean show, boolean hideParents) {
            this.show = show;
            this.hideParents = hideParents;
        }
    }
}
