package com.taobao.windmill.bundle.container.launcher;

/** Stand-in for the mini-app bundle container (windmill) SDK: LauncherErrorListener, with what the app calls. */
public interface LauncherErrorListener {
    void onError(String string, Object arg, Object arg2);
}
