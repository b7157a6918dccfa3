package com.alibaba.ariver.integration.resource.interceptor;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

/** Stand-in for the mini-app container kernel (ariver) SDK: TinyCheckAppXInterceptor, with what the app calls: the prepare
 * step interceptor that checks the app's framework (appx) version; the stand-in engine runs no prepare steps. */
public class TinyCheckAppXInterceptor implements StepInterceptor {
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }
    public void onGetAppInfo(AppModel appModel) {
    }
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {
        return false;
    }
    public String getAppxMinFrameworkVersionFromPackage(AppModel appModel, boolean flag) {
        return null;
    }
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
    }
    public boolean notNeedCheckSdkVersion(PrepareContext prepareContext) {
        return false;
    }
    public void onUpdateFail(boolean flag) {
    }
    public void onUpdateSuccess(boolean flag) {
    }
}
