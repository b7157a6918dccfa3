package com.taobao.themis.kernel;

import com.taobao.themis.kernel.render_factory.ITMSRenderFactory;

/** Stand-in for the mini-app container (themis) SDK: TMSInstance, with what the app calls. */
public interface TMSInstance {

    /** The instance's launch monitor. */
    LaunchMonitor r();

    /** The instance's render factory. */
    ITMSRenderFactory v();

    interface LaunchMonitor {
        /** Records that the launch reached the named stage. */
        void c(String stage);
    }
}
