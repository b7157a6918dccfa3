package com.alibaba.ariver.app.api;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppContext, with what the app calls. */
public interface AppContext {
    default RVEnvironmentService getContext() {
        return null;
    }
    default SplashView getSplashView() {
        return null;
    }
    default ViewSpecProvider getViewSpecProvider() {
        return null;
    }
}
