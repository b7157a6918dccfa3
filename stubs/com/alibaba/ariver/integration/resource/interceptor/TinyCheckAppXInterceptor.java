package com.alibaba.ariver.integration.resource.interceptor;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: TinyCheckAppXInterceptor, with what the app calls. */
public class TinyCheckAppXInterceptor {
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
