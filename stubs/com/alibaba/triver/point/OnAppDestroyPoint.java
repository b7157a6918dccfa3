package com.alibaba.triver.point;

import android.os.Bundle;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: OnAppDestroyPoint, with what the app calls. */
public interface OnAppDestroyPoint extends Extension {
    void onFinalized();
    void onInitialized();
    void onReceiveInMainProcess(Bundle bundle, Bundle bundle2);
}
