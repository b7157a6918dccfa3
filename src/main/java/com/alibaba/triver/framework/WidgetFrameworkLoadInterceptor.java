/*
 * Makes the offline prepare step of a widget-engine app depend on the framework package for its
 * widget runtime version. before fails the step for V1 runtimes, and for V2 runtimes when config
 * allows hiding them. For all other runtimes it maps the runtime version to a package id and asks
 * needForceUpdate whether a forced install is needed. If so, it starts an install that does not
 * wait and pauses the step until a callback resumes or fails it. If not, it loads the package into
 * the global pool synchronously when it is absent. Successful paths log framework events with the
 * session id and run the widget engine init extension before the step goes on.
 */
package com.alibaba.triver.framework;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTracePhase;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.WidgetEngineInitExtension;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;

import app.util3.TalrenorAppHelper;
import db.LogCategory;
import app.widget.config.WidgetConfig;

public class WidgetFrameworkLoadInterceptor implements StepInterceptor {
    public PrepareContext prepareContext;
    public PrepareController prepareController;

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }

    public Boolean needForceUpdate(AppModel appModel) {
        // With this feature switched off, no update is ever forced, not even for a rolled-back
        // version.
        if (!WidgetConfig.isMinFrameworkVersionEnabled()) {
            return false;
        }
        String widgetRuntimeVersion = TalrenorAppHelper.getWidgetRuntimeVersion(appModel);
        String runtimeVersionCode = TalrenorAppHelper.getRuntimeVersionCode(widgetRuntimeVersion);
        // Empty when the pool has no package for this runtime.
        String frameworkVersion = TRFrameworkUtils.getFrameworkVersion(runtimeVersionCode);
        JSONObject frameworkVersionConfig = WidgetConfig.getFrameworkVersionConfig(runtimeVersionCode);
        String rollbackVersion = frameworkVersionConfig.getString("rollbackVersion");
        // A missing rollbackVersion is null and never equals the empty string returned for a
        // missing framework. A match deletes the cached app info and forces an update.
        if (TextUtils.equals(rollbackVersion, frameworkVersion)) {
            RVLogger.e("TRWidgetFrameworkLoadInterceptor", "hit rollbackVersion! frameworkPackageId[" + runtimeVersionCode + "],rollbackVersion[" + rollbackVersion + "]");
            TRFrameworkUtils.deleteAppInfo(runtimeVersionCode);
            return true;
        }
        String minVersion = frameworkVersionConfig.containsKey("minVersion") ? frameworkVersionConfig.getString("minVersion") : "";
        String widgetMiniSdkVersion = TalrenorAppHelper.getWidgetMiniSdkVersion(appModel);
        // The required version is the higher of the configured minimum and the widget's own minimum.
        if (RVResourceUtils.compareVersion(minVersion, widgetMiniSdkVersion) <= 0) {
            minVersion = widgetMiniSdkVersion;
        }
        // An update is forced only when the required version is strictly higher than the installed
        // one. For example, required 1.2.0 against installed 1.1.9 returns true, while equal
        // versions return false.
        if (RVResourceUtils.compareVersion(minVersion, frameworkVersion) <= 0) {
            return false;
        }
        RVLogger.e("TRWidgetFrameworkLoadInterceptor", "needForceUpdateFramework! widgetRuntimeVersion[" + widgetRuntimeVersion + "],currentFrameworkVersion[" + frameworkVersion + "], minVersion[" + minVersion + "]");
        return true;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController2) {
        final AppModel appModel = this.prepareContext.getAppModel();
        // Same guard as in the canvas interceptor: only the OFFLINE step, a non-null model and a
        // widget-engine app.
        if (!(prepareStep.getType() != StepType.OFFLINE || appModel == null || !TalrenorAppHelper.isWidgetEngine(appModel))) {
            this.prepareController = prepareController2;
            if (TalrenorAppHelper.isWidgetRuntimeV1(appModel)) {
                // V1 runtimes always fail with CL_INVALID_RUNTIME_TYPE; returning true tells the
                // controller this interceptor has handled the step.
                this.prepareController.moveToError(new PrepareException("CL_INVALID_RUNTIME_TYPE", "not supported widget version"));
                return true;
            } else if (TalrenorAppHelper.isWidgetRuntimeV2(appModel) && WidgetConfig.isHideWidget2Allowed(appModel.getAppId())) {
                this.prepareController.moveToError(new PrepareException("CL_INVALID_RUNTIME_TYPE", "not supported widget version"));
                return true;
            } else {
                RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.FRAMEWORK, "APPX_BEFORE_CHECK", AppManagerUtils.getSessionId(this.prepareContext.getStartParams()), null);
                // Computed once and reused for the install, the pool check and the load;
                // needForceUpdate computes the same id on its own.
                final String runtimeVersionCode = TalrenorAppHelper.getRuntimeVersionCode(TalrenorAppHelper.getWidgetRuntimeVersion(appModel));
                if (needForceUpdate(appModel).booleanValue()) {
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.FRAMEWORK, "APPX_SYNC_REQUEST", AppManagerUtils.getSessionId(this.prepareContext.getStartParams()), null);
                    // Takes the shared seed and advances it, so begin and end pair up under this
                    // cookie.
                    final int cookie = RVTracePhase.cookieSeed;
                    RVTracePhase.cookieSeed = cookie + 1;
                    RVTraceUtils.asyncTraceBegin("WidgetFrameworkForceUpdate", cookie);
                    // Keeps the paused step from waiting forever if no install callback arrives.
                    this.prepareController.postTimeOut(this.prepareContext.getTimeout());
                    final String widgetMiniSdkVersion = TalrenorAppHelper.getWidgetMiniSdkVersion(appModel);
                    RVLogger.e("TRWidgetFrameworkLoadInterceptor", "force update framework begin");
                    // The widget's minimum SDK version is passed as the accepted range; if it is
                    // empty, installFrameworkPackage uses "*".
                    TRFrameworkUtils.installFrameworkPackage(runtimeVersionCode, widgetMiniSdkVersion, false, new TRFrameworkUtils.FrameworkLoadCallback() {

                        @Override
                        public void onLoad() {
                            // On success the engine init extension runs after this event, before
                            // the trace ends and the step resumes.
                            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.FRAMEWORK, "APPX_SYNC_REQUEST_FINISH", AppManagerUtils.getSessionId(WidgetFrameworkLoadInterceptor.this.prepareContext.getStartParams()), null);
                            RVLogger.e("TRWidgetFrameworkLoadInterceptor", "try updateWidgetFramework finish!");
                            ((WidgetEngineInitExtension) ExtensionPoint.as(WidgetEngineInitExtension.class).create()).doInit(appModel);
                            RVTraceUtils.asyncTraceEnd("WidgetFrameworkForceUpdate", cookie);
                            WidgetFrameworkLoadInterceptor.this.prepareController.moveToNext();
                        }

                        @Override
                        public void onFailed() {
                            RVLogger.e("TRWidgetFrameworkLoadInterceptor", "updateWidgetFramework failed!");
                            RVTraceUtils.asyncTraceEnd("WidgetFrameworkForceUpdate", cookie);
                            // On failure no engine init runs and the step ends with an error.
                            WidgetFrameworkLoadInterceptor.this.prepareController.moveToError(new PrepareException("TRWidgetFramework Update Failed"));
                        }
                    });
                    // The callbacks above decide how the paused step continues.
                    return true;
                }
                if (GlobalPackagePool.getInstance().getPackage(runtimeVersionCode) == null) {
                    RVLogger.e("TRWidgetFrameworkLoadInterceptor", "frameworkPackage not in GlobalPool! loadFrameworkToGlobal");
                    // loadFrameworkToGlobal runs synchronously and calls onLoad before it returns,
                    // so the finish event is logged before the engine init below; it never calls
                    // onFailed.
                    TRFrameworkUtils.loadFrameworkToGlobal(runtimeVersionCode, new TRFrameworkUtils.FrameworkLoadCallback() {

                        @Override
                        public void onLoad() {
                            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.FRAMEWORK, "APPX_SYNC_REQUEST_FINISH", AppManagerUtils.getSessionId(WidgetFrameworkLoadInterceptor.this.prepareContext.getStartParams()), null);
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                } else {
                    // The package is already in the pool, so a match is logged and nothing is
                    // loaded.
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.FRAMEWORK, "APPX_MATCHED", AppManagerUtils.getSessionId(this.prepareContext.getStartParams()), null);
                }
                ((WidgetEngineInitExtension) ExtensionPoint.as(WidgetEngineInitExtension.class).create()).doInit(appModel);
            }
        }
        // Returning false hands the step back to the controller.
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
