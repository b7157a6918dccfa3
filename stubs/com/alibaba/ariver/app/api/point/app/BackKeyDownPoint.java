package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: BackKeyDownPoint, with what the app calls. */
public interface BackKeyDownPoint extends Extension {
    default Boolean intercept(App app) {
        return null;
    }
}
