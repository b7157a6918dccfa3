package com.alibaba.ariver.integration.ipc.server;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppRecordCreatePoint, with what the app calls. */
public interface AppRecordCreatePoint extends Extension {
    void onAppRecordCreate(RVAppRecord rVAppRecord);
    void onFinalized();
    void onInitialized();
}
