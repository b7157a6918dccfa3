package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVRemoteUtils, with what the app calls. */
public class RVRemoteUtils {
    public static void call(App app, Bundle bundle, Class classValue, RemoteCallback remoteCallback) {
    }
}
