package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppLoadPoint, with what the app calls. */
public interface AppLoadPoint extends Extension {
}
