/*
 * Each interceptor method here does nothing: before, after and onError always return false, and
 * onGetAppInfo ignores its model.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

/** Stand-in for the mini-app container kit (triver) SDK: AppPrepareChecker, with what the app calls. */
public class AppPrepareChecker implements StepInterceptor {
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
    }
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }
    public void onGetAppInfo(AppModel appModel) {
    }

    public static class AppPerformance {
        public String mainInfoStrategy;
        public String appxStrategy;
    }
}
