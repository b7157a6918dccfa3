package com.alibaba.ariver.app.api.point.activity;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ActivityHelperOnCreateFinishedPoint, with what the app calls. */
public interface ActivityHelperOnCreateFinishedPoint extends Extension {
}
