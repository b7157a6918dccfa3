/*
 * Makes the offline prepare step of a canvas-engine app wait until the framework package with the
 * fixed id is available in the global package pool. init stores the prepare context, which before
 * reads on each call. When the pool reports no version, before starts an install that does not
 * wait, arms the controller timeout and returns true. The step then stays paused until an install
 * callback moves the controller to the next step or to an error. Otherwise it checks the pool
 * again, loads the package there if it is absent, and lets the step continue.
 */
package com.alibaba.triver.framework;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTracePhase;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.content.GlobalPackagePool;

import app.util3.TalrenorAppHelper;

public class CanvasFrameworkLoadInterceptor implements StepInterceptor {
    public PrepareContext prepareContext;
    public PrepareController prepareController;

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    // Forces an update while no canvas framework version is installed.
    public Boolean needForceUpdate(AppModel appModel) {
        // getFrameworkVersion returns an empty string both when the pool lacks the package and
        // when the package has no app info, so either case counts as "not installed".
        if (TextUtils.isEmpty(TRFrameworkUtils.getFrameworkVersion("3000000079517433"))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController2) {
        final AppModel appModel = this.prepareContext.getAppModel();
        // The negated OR lets the body run only for the OFFLINE step, with a non-null app model,
        // for a canvas-engine app; every other case falls through to return false.
        if (!(prepareStep.getType() != StepType.OFFLINE || appModel == null || !TalrenorAppHelper.isCanvasEngine(appModel))) {
            // Kept in a field so the install callbacks, which may run later, resume or fail this
            // same controller.
            this.prepareController = prepareController2;
            if (needForceUpdate(appModel).booleanValue()) {
                // Takes the shared seed and advances it, so this trace gets its own cookie; the
                // callbacks capture the final local to end the same trace.
                final int cookie = RVTracePhase.cookieSeed;
                RVTracePhase.cookieSeed = cookie + 1;
                RVTraceUtils.asyncTraceBegin("CanvasFrameworkForceUpdate", cookie);
                // Arms the context's timeout so the paused step is not left waiting forever if
                // neither callback fires.
                this.prepareController.postTimeOut(this.prepareContext.getTimeout());
                RVLogger.e("TRCanvasFrameworkLoadInterceptor", "force update framework begin");
                // The empty range is turned into "*" by installFrameworkPackage, and false is
                // passed as isSync.
                TRFrameworkUtils.installFrameworkPackage("3000000079517433", "", false, new TRFrameworkUtils.FrameworkLoadCallback() {

                    @Override
                    public void onLoad() {
                        RVLogger.e("TRCanvasFrameworkLoadInterceptor", "try updateCanvasFramework finish!");
                        RVTraceUtils.asyncTraceEnd("CanvasFrameworkForceUpdate", cookie);
                        // Resumes the paused prepare flow; without it the step stays blocked until
                        // the timeout.
                        CanvasFrameworkLoadInterceptor.this.prepareController.moveToNext();
                    }

                    @Override
                    public void onFailed() {
                        RVLogger.e("TRCanvasFrameworkLoadInterceptor", "updateCanvasFramework failed!");
                        RVTraceUtils.asyncTraceEnd("CanvasFrameworkForceUpdate", cookie);
                        CanvasFrameworkLoadInterceptor.this.prepareController.moveToError(new PrepareException("CanvasFramework Update Failed"));
                    }
                });
                // Returning true tells the controller this interceptor has taken over the step.
                return true;
            }
            if (GlobalPackagePool.getInstance().getPackage("3000000079517433") == null) {
                RVLogger.e("TRCanvasFrameworkLoadInterceptor", "frameworkPackage not in GlobalPool! loadFrameworkToGlobal");
                // Loads synchronously with no callback because nothing is paused on this path.
                TRFrameworkUtils.loadFrameworkToGlobal("3000000079517433", null);
            }
        }
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }

    @Override
    public void init(PrepareContext prepareContext2, PrepareCallback prepareCallback) {
        // Must be called before before(), which reads prepareContext without a null check.
        this.prepareContext = prepareContext2;
    }
}
