package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppLoadPoint, told when an app is loaded, with the
 * callback that hears the load's result. */
public interface AppLoadPoint extends Extension {
    void loadApp(String appId, Bundle params, Bundle appOptions, LoadResultCallback callback);

    interface LoadResultCallback {
        void onLoadResult(Bundle result);
    }
}
