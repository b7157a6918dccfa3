/*
 * On every app start, records the current time as WVRenderPreLoadJob's last preload time and turns
 * its render allowance off; the other lifecycle hooks do nothing.
 */
package com.alibaba.triver.miniapp.lifecycle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;

public class MiniappLifecycleExtension implements AppStartPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppStart(App app) {
        WVRenderPreLoadJob.setLastPreloadTime(System.currentTimeMillis());
        WVRenderPreLoadJob.setAllowRender(false);
    }

    @Override
    public void onFinalized() {

    }
}
