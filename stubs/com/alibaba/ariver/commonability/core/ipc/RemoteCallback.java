package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: RemoteCallback, with what the app calls. */
public interface RemoteCallback {
    void callback(Bundle bundle);
}
