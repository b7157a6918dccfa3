package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppOnLoadResultPoint, with what the app calls. */
public interface AppOnLoadResultPoint extends Extension {
    void onFinalized();
    void onInitialized();
    void onLoadResult(App app, AppLoadResult appLoadResult);
}
