package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppLoadInterceptorPoint, with what the app calls. */
public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String string, Bundle bundle, Bundle bundle2, AppLoadResult appLoadResult);
    void onFinalized();
    void onInitialized();
}
