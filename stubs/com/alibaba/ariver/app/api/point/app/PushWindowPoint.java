package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PushWindowPoint, with what the app calls. */
public interface PushWindowPoint extends Extension {
    default boolean handlePushWindow(Page page, String string, Bundle bundle, Bundle bundle2) {
        return false;
    }
}
