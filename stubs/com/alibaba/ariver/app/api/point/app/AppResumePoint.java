package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppResumePoint, with what the app calls. */
public interface AppResumePoint extends Extension {
    void onAppResume(App app);
}
