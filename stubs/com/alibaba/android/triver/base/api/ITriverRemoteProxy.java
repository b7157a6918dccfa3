// Stand-in for the mini-app container SDK (outside code that no registry serves): ITriverRemoteProxy, with only what the app calls.
package com.alibaba.android.triver.base.api;

import android.content.Context;

public interface ITriverRemoteProxy {
    public interface installCallback {
        void onSuccess();
    }

    boolean hasInstalled(Object mode, Context context);
    void install(String name, String version, Object mode, Context context, Object callback, Object loadingCallback);
    boolean hasInstalled(Object mode);
    void installWithRemoUI(String name, String version, Object mode, Context context, Object callback);
    void installWithRemoUI(String name, String version, boolean showUI, Object mode, Context context, Object callback);
    default void install(String name, String version, Object mode, Context context, Object callback) { }
}
