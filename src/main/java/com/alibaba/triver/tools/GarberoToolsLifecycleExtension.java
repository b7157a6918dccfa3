/*
 * Hooks into the mini-app container's lifecycle points to drive the analyzer tools through the
 * IGarberoToolsProxy obtained from RVProxy. When an activity's helper onCreate finishes, a float
 * view is attached to the window's decor view if either of two CommonUtils checks passes. On app
 * exit the tools are stopped if they are open. The remaining callbacks do nothing.
 */
package com.alibaba.triver.tools;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.triver.utils.CommonUtils;

@Remote
public class GarberoToolsLifecycleExtension implements ActivityHelperOnCreateFinishedPoint, AppStartPoint, AppExitPoint, AppDestroyPoint {
    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, final FragmentActivity activity, StartClientBundle startClientBundle) {
        // Both branches make the same call, so the float view shows if l0() or w0() is true. w0()
        // is only evaluated when l0() is false.
        if (CommonUtils.l0()) {
            RVProxy.get(IGarberoToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        } else if (CommonUtils.w0()) {
            RVProxy.get(IGarberoToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        }

    }

    @Override
    public void onAppStart(App app) {

    }

    @Remote
    @Override
    public void onAppExit(App app) {
        // Any failure is logged as a warning instead of being thrown, so the exit still proceeds.
        try {
            if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                RVProxy.get(IGarberoToolsProxy.class).stopAnalyzerTools();
            }
        } catch (Throwable t) {
            RVLogger.w("GarberoToolsLifecycleExt", "onAppExit: ", t);
        }
    }

    @Override
    public void onAppDestroy(App app) {

    }
}
