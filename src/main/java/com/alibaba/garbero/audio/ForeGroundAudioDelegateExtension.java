/*
 * Routes each foreground-audio bridge call and lifecycle callback to one of three audio bridge
 * implementations, chosen once when the object is built. The constructor reads the current app and
 * a feature switch, sets the flags newAudioImplement and optimizationAudio, and creates only the
 * matching implementation. Each bridge method, pause callback and init or finalize hook repeats
 * the same two-level branch on those flags. It passes its arguments through unchanged and returns
 * whatever the chosen implementation returns. The constructor assigns only one of the three
 * implementation fields, so the flags must keep their constructor values for every branch to reach
 * an assigned field.
 */
package com.alibaba.garbero.audio;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.extensions.AppLifecycleExtension;

import config.FeatureSwitches;
import helper.AppHelper;

public class ForeGroundAudioDelegateExtension implements BridgeExtension, AppPausePoint, PagePausePoint {
    /**
     * Used only when newAudioImplement is false; in that case the optimizationAudio flag has no
     * effect on routing.
     */
    public ForeGroundAudioBridgeExtension legacyAudioExtension;
    /**
     * Used when newAudioImplement is true and optimizationAudio is false; the constructor leaves
     * it null otherwise.
     */
    public NewForeGroundAudioBridgeExtension newAudioExtension;
    /**
     * Used when both flags are true; the constructor leaves it null otherwise.
     */
    public OptimizationForeGroundAudioBridgeExtension optimizationAudioExtension;

    /**
     * True routes to one of the two newer implementations and false to the legacy one; the
     * constructor sets its final value.
     */
    public boolean newAudioImplement = false;
    /**
     * The constructor always overwrites this initializer with the feature switch, so the initial
     * true never decides routing by itself.
     */
    public boolean optimizationAudio = true;

    /**
     * Canvas and widget apps always take the newer path; any other app takes it only if its launch
     * parameter enableAudioAlign is true (default false). Example: a plain app launched without
     * that parameter gets the legacy extension even with the switch on, while a widget app with
     * the switch off gets NewForeGroundAudioBridgeExtension.
     */
    public ForeGroundAudioDelegateExtension(){
        App currentApp = AppLifecycleExtension.getCurrentApp();
        // The switch is read for every app, even though the legacy path below ignores it, so both
        // flags can be logged.
        optimizationAudio = FeatureSwitches.isOptimizationAudioEnabled();

        if(AppHelper.isCanvasApp(currentApp) || AppHelper.isWidgetApp(currentApp)){
            newAudioImplement = true;
        } else {
            newAudioImplement = AppHelper.getLaunchBooleanParam("enableAudioAlign", false, currentApp);
        }

        // Both flags are logged so the route taken for this app can be read from the log.
        RVLogger.e("MiniAppAudio : enableNewAudioImplement = " + newAudioImplement);
        RVLogger.e("MiniAppAudio : enableOptimizationAudio = " + optimizationAudio);

        // Only one implementation is instantiated; every method below relies on branching on the
        // same two flags to reach it.
        if(!newAudioImplement){
            legacyAudioExtension = new ForeGroundAudioBridgeExtension();
        } else{
            if(optimizationAudio){
                optimizationAudioExtension = new OptimizationForeGroundAudioBridgeExtension();
            } else {
                newAudioExtension = new NewForeGroundAudioBridgeExtension();
            }
        }
    }

    /**
     * A page pause is forwarded as an app pause of the page's owning App, so the implementations
     * only handle the app-level callback and pausing a page gets the same handling as pausing the
     * app.
     */
    @Override
    public void onPagePause(Page page) {
        if(newAudioImplement){
            if(optimizationAudio){
                optimizationAudioExtension.onAppPause(page.getApp());
            }else {
                newAudioExtension.onAppPause(page.getApp());
            }
        }else {
            legacyAudioExtension.onAppPause(page.getApp());
        }
    }

    /**
     * Same two-level branch as onPagePause, with the App passed in directly.
     */
    @Override
    public void onAppPause(App app) {
        if(newAudioImplement){
            if(optimizationAudio){
                optimizationAudioExtension.onAppPause(app);
            }else {
                newAudioExtension.onAppPause(app);
            }
        }else {
            legacyAudioExtension.onAppPause(app);
        }
    }

    /**
     * Teardown goes only to the selected implementation, since the constructor never created the
     * other two.
     */
    @Override
    public void onFinalized() {
        if(newAudioImplement){
            if(optimizationAudio){
                optimizationAudioExtension.onFinalized();
            }else {
                newAudioExtension.onFinalized();
            }
        }else {
            legacyAudioExtension.onFinalized();
        }
    }

    /**
     * Initialization is forwarded the same way; the implementation already exists from the
     * constructor, so routing is fixed before this runs.
     */
    @Override
    public void onInitialized() {
        if(newAudioImplement){
            if(optimizationAudio){
                optimizationAudioExtension.onInitialized();
            }else {
                newAudioExtension.onInitialized();
            }
        }else {
            legacyAudioExtension.onInitialized();
        }
    }


    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Each bridge action below binds the player id from the request's audioPlayerID parameter and
     * is marked to run on the UI executor. It returns the chosen implementation's result
     * unchanged. The delegate does no validation of its own, so null or missing parameters reach
     * the implementation as they are.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject playForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                          @BindingRequest JSONObject params,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.playForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.playForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.playForegroundAudio(audioId, params, apiContext, callback);
        }
    }

    /**
     * The position parameter is bound as an int and handed on untouched; this method does not
     * interpret its unit.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject seekForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                          @BindingParam("position") int pos,
                                          @BindingRequest JSONObject params,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.seekForegroundAudio(audioId, pos, params, apiContext, callback);
            }else {
                return newAudioExtension.seekForegroundAudio(audioId, pos, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.seekForegroundAudio(audioId, pos, params, apiContext, callback);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject pauseForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                           @BindingRequest JSONObject params,
                                           @BindingApiContext ApiContext apiContext,
                                           @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.pauseForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.pauseForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.pauseForegroundAudio(audioId, params, apiContext, callback);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                          @BindingRequest JSONObject params,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.stopForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.stopForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.stopForegroundAudio(audioId, params, apiContext, callback);
        }
    }

    /**
     * Besides the option value, this also binds the calling Page node and the __appxDomain
     * parameter, forwarded in the same order to whichever implementation is active.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject setForegroundAudioOption(@BindingParam("audioPlayerID") String audioId,
                                               @BindingParam("option") String option,
                                               @BindingRequest JSONObject params,
                                               @BindingApiContext ApiContext apiContext,
                                               @BindingCallback BridgeCallback callback,
                                               @BindingNode(Page.class) Page page,
                                               @BindingParam("__appxDomain") String domain) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.setForegroundAudioOption(audioId, option, params, apiContext, callback, page, domain);
            }else {
                return newAudioExtension.setForegroundAudioOption(audioId, option, params, apiContext, callback, page, domain);
            }
        }else {
            return legacyAudioExtension.setForegroundAudioOption(audioId, option, params, apiContext, callback, page, domain);
        }
    }

    /**
     * Reads an option named by optionName; unlike the setter, it passes no Page or domain to the
     * implementation.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject getForegroundAudioOption(@BindingParam("audioPlayerID") String audioId,
                                               @BindingParam("optionName") String optionName,
                                               @BindingRequest JSONObject params,
                                               @BindingApiContext ApiContext apiContext,
                                               @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.getForegroundAudioOption(audioId, optionName, params, apiContext, callback);
            }else {
                return newAudioExtension.getForegroundAudioOption(audioId, optionName, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.getForegroundAudioOption(audioId, optionName, params, apiContext, callback);
        }
    }

    /**
     * Destroying a player does not touch the delegate's own routing state, so later calls still
     * take the same branch.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject destroyForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                             @BindingRequest JSONObject params,
                                             @BindingApiContext ApiContext apiContext,
                                             @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.destroyForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.destroyForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.destroyForegroundAudio(audioId, params, apiContext, callback);
        }
    }

    /**
     * Starting and stopping monitoring go through the same branch, so both calls reach the same
     * implementation instance.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject startMonitorForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                                  @BindingRequest JSONObject params,
                                                  @BindingApiContext ApiContext apiContext,
                                                  @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.startMonitorForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.startMonitorForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.startMonitorForegroundAudio(audioId, params, apiContext, callback);
        }
    }

    /**
     * Mirrors startMonitorForegroundAudio and is routed identically.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopMonitorForegroundAudio(@BindingParam("audioPlayerID") String audioId,
                                                 @BindingRequest JSONObject params,
                                                 @BindingApiContext ApiContext apiContext,
                                                 @BindingCallback BridgeCallback callback) {
        if(newAudioImplement){
            if(optimizationAudio){
                return optimizationAudioExtension.stopMonitorForegroundAudio(audioId, params, apiContext, callback);
            }else {
                return newAudioExtension.stopMonitorForegroundAudio(audioId, params, apiContext, callback);
            }
        }else {
            return legacyAudioExtension.stopMonitorForegroundAudio(audioId, params, apiContext, callback);
        }
    }

}
