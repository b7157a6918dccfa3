package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppLoadPoint, with what the app calls. */
public interface AppLoadPoint extends Extension {
    void loadApp(String string, Bundle bundle, Bundle bundle2, Object arg);
}
