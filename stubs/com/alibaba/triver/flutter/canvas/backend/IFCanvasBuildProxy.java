package com.alibaba.triver.flutter.canvas.backend;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (triver) SDK: IFCanvasBuildProxy, with what the app calls. */
public interface IFCanvasBuildProxy {
    default void beforeBuild(App app, Object arg) {
    }
    default void beforeConfigurationBuild(App app, Object arg) {
    }
}
