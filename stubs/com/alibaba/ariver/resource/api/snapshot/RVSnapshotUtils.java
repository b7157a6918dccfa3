package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVSnapshotUtils, with what the app calls. */
public class RVSnapshotUtils {
    public static boolean isHomePage(App app, String string) {
        return false;
    }
    public static boolean isSnapshotEnabled(App app) {
        return false;
    }
}
