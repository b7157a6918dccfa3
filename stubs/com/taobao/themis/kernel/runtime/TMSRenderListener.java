package com.taobao.themis.kernel.runtime;

/** Stand-in for the mini-app container (themis) SDK: TMSRenderListener, with what the app calls. */
public interface TMSRenderListener {
    void onRenderReady();

    void onRenderSuccess();

    void onRenderError(String errorCode, String errorMessage);
}
