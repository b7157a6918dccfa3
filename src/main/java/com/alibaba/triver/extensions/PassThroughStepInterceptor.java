/*
 * Implements every interceptor hook with no effect. The two setup hooks ignore their arguments and
 * keep no state. The three step hooks answer false whatever step, controller or exception they
 * get. The result therefore never depends on call order or on what the prepare flow passed before.
 */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

/**
 * One of the prepare controller's step interceptors; which step it watches the tree doesn't show, so it lets
 * every step run on.
 */
public class PassThroughStepInterceptor implements StepInterceptor {
    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        // Returns the same false after the step as before it, so the outcome of each step is left
        // as it was.
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean onError(PrepareException e, PrepareController prepareController) {
        // The exception is neither logged nor kept. Failures reach this interceptor and pass on
        // unchanged.
        return false;
    }
}
