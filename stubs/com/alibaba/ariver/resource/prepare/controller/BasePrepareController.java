package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: BasePrepareController, with what the app calls. It keeps
 * the context, callback and interceptors it is given; the stand-in engine runs no prepare steps.
 */
public class BasePrepareController extends PrepareController {
    protected PrepareContext context;
    protected PrepareCallback callback;
    protected PrepareStep currentExecutingStep;
    protected List<StepInterceptor> interceptors = new ArrayList<>();

    public void bindContext(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setInterceptors(List<StepInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public void moveToError(PrepareException prepareException) {
    }
    public void onGetAppInfo(AppModel appModel) {
    }
}
