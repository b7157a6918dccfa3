package com.alibaba.triver.point;

import android.content.Context;
import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: TriverLifecyclePoint, with what the app calls. */
public interface TriverLifecyclePoint extends Extension {
    void onAppPause();
    void onAppResume();
    void onAppStart(App app);
    void onDestroy(Bundle bundle, Context context, boolean flag, String string);
    void onFinalized();
    void onInitialized();
}
