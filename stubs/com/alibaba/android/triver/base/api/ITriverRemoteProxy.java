// Stand-in for the mini-app container SDK (outside code that no registry serves): ITriverRemoteProxy, with only what the app calls.
package com.alibaba.android.triver.base.api;

import android.content.Context;

public interface ITriverRemoteProxy {
    public interface installCallback {
        void onSuccess();
    }

    /** What a remote dependency needs; the app installs only the web core. */
    enum DependenceMode {
        UC_ONLY
    }

    interface loadingCallback {
    }

    boolean hasInstalled(DependenceMode mode, Context context);
    void install(String name, String version, DependenceMode mode, Context context, installCallback callback, loadingCallback loadingCallback);
    boolean hasInstalled(DependenceMode mode);
    void installWithRemoUI(String name, String version, DependenceMode mode, Context context, installCallback callback);
    void installWithRemoUI(String name, String version, boolean showUI, DependenceMode mode, Context context, installCallback callback);
    default void install(String name, String version, DependenceMode mode, Context context, installCallback callback) { }
}
