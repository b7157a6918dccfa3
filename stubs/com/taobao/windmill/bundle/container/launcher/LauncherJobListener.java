package com.taobao.windmill.bundle.container.launcher;

/** Stand-in for the mini-app bundle container (windmill) SDK: LauncherJobListener, with what the app calls. */
public interface LauncherJobListener {
    void afterJob(Object arg);
    void update(String string, Object arg);
}
