package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: ISnapshotProxy, with what the app calls. */
public interface ISnapshotProxy {
    default boolean isSnapshotFileExist(App app) {
        return false;
    }
}
