package com.alibaba.ariver.app.api.point.page;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PagePushInterceptPoint, with what the app calls. */
public interface PagePushInterceptPoint extends Extension {
    default String interceptPushPage(App app, String string, Bundle bundle) {
        return null;
    }
}
