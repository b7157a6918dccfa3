package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppStartPoint, with what the app calls. */
public interface AppStartPoint extends Extension {
    void onAppStart(App app);
    void onFinalized();
    void onInitialized();
}
