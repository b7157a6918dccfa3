/*
 * Wraps one App so that callers written against VelreRia can read its metadata, move through its
 * page stack and close it. The getters read the AppModel stored on the App. Where a key can sit in
 * either place, they fall back from the extend infos to the start params. Back presses first go to
 * BackKeyDownPoint extensions; on the first page they then go to exit(). exit() chooses between
 * closing the upper pages, moving a task-root activity to the back, calling App.exit directly, or
 * using a ClosePerform that is created once. getActivePage wraps the current page in a
 * PageLoadContext that holds this same wrapper.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.OnAppInfoGetListener;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoActivity;
import com.alibaba.triver.container.GarberoSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.support.ui.auth.settings.StatusGetter;
import com.alibaba.triver.utils.CommonUtils;

import java.util.List;

import app.util2.PageHelper;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;

/**
 * Adapts an Talrenor App to the VelreRia interface. Most getters read the AppModel's app info or
 * extend infos and return null or false when either is absent.
 */
public class AppExitAction implements VelreRia {

    /**
     * The wrapped App that every method reads. Methods without a null check, such as getAppId,
     * getData and getJsonValue, expect it to be non-null.
     */
    public App app;
    /**
     * Created on the first exit that reaches the close path and kept afterwards, so later exits
     * reuse the same ClosePerform instance.
     */
    public ClosePerform backHandler;

    public AppExitAction(App app){
        this.app = app;
    }

    @Override
    public <T> void addData(Class<T> dataClass, T data) {
        // Data is stored only when the context is an AppContextImpl. For any other context the
        // call does nothing, and the instanceof test is also false for null.
        if(app.getAppContext() != null && app.getAppContext() instanceof AppContextImpl){
            ((AppContextImpl)app.getAppContext()).putData(dataClass,data);
        }
    }

    @Override
    public void addOnAppInfoGetListener(OnAppInfoGetListener listener) {
        if(app != null){
            app.addOnAppInfoGetListener(listener);
        }
    }

    public App getTalrenorApp() {
        return this.app;
    }

    @Override
    public boolean backPressed() {
        if(app != null){
            // Extensions registered for BackKeyDownPoint on this app get the press first, and the
            // default of false means that no extension leaves it unintercepted. A true result
            // consumes the press without touching the page stack.
            Boolean intercept = ExtensionPoint.as(BackKeyDownPoint.class).node(app).defaultValue(false).create().intercept(app);
            if(intercept != null && intercept){
                return true;
            }
            // On the first page there is nothing to pop, so the press closes the whole app through
            // exit() and is reported as handled.
            if(app.isFirstPage()){
                exit();
                return true;
            }
            // Any other page lets the App pop its own stack, and its result is returned unchanged.
            return app.backPressed();
        }else{
            return false;
        }
    }

    public AppModel getAppModel(){
        return app.getData(AppModel.class);
    }

    /**
     * Picks the home URL in three steps, each joined to the app's vhost: the declared main URL,
     * then the first tab bar item, then the first page in the app config as index.html#page. For
     * example, with pages ["pages/home"] and no main URL or tab bar, it returns the vhost combined
     * with index.html#pages/home. Returns null when the AppModel or its app info is missing, or
     * when no step yields a value.
     */
    public final String getMainPageUrl() {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {//先尝试取 mainUrl
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
                return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), appModel.getAppInfoModel().getMainUrl());
            }
            if (app.getAppContext() != null && app.getAppContext().getTabBar() != null		// 其次尝试用 tabbar 的第一个页面
                    && app.getAppContext().getTabBar().getTabbarModel() != null
                    && app.getAppContext().getTabBar().getTabbarModel().getItems() != null
                    && !app.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {
                List<TabBarItemModel> items = app.getAppContext().getTabBar().getTabbarModel().getItems();
                // Only the first tab item is tried. If it is null or has an empty URL, the method
                // falls through to the config pages and does not try later items.
                TabBarItemModel itemModel = items.get(0);
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getUrl())) {
                    return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), itemModel.getUrl());
                }
                
            }
            //最后尝试用app.json中的第一个页面
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
            if (appConfigModel != null && appConfigModel.getPages() != null && !appConfigModel.getPages().isEmpty()) {
                String indexPage = appConfigModel.getPages().get(0);
                String mainUrl = "index.html#" + indexPage;
                return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), mainUrl);
            }
        }
        return null;
    }

    /**
     * Closing depends on how the app is hosted. Embedded apps keep their first page and only exit
     * the pages above it. Otherwise, a task-root GarberoSubActivityX is moved to the back. An app
     * whose active page is missing or not loaded exits at once unless CommonUtils.E() is true. A
     * first page whose URI needs relaunch also exits at once. Every remaining case goes through
     * the ClosePerform.
     */
    public void exit() {
        if (isEmbedApp()) {
            // Embedded: close every page above the first one
            for (int i = app.getChildCount() - 1; i > 0; i--) {
                app.getPageByIndex(i).exit(false);
            }
        } else {
            if (CommonUtils.K(app) && this.app.getAppContext() != null &&
                    this.app.getAppContext().getContext() != null) {
                // The cast requires the context to be an Activity whenever CommonUtils.K(app) is
                // true.
                Activity activity = (Activity)this.app.getAppContext().getContext();
                // Only a GarberoSubActivityX that is the task root is sent to the back. Returning
                // here keeps the app alive instead of exiting it.
                if (activity instanceof GarberoSubActivity.GarberoSubActivityX && activity.isTaskRoot()) {
                    // 如果是自定义 activity 本身就可以把它 moveToBack，而不是直接 exit
                    activity.moveTaskToBack(false);
                    return;
                }
            }
            
            // Defensive measure: If there are no loaded pages then we don't need to use async exit, just exit directly.
            if (!CommonUtils.E() &&
                    app != null && (app.getActivePage() == null || !app.getActivePage().isPageLoaded())) {
                app.exit();
                return;
            }
            
            // A first page whose URI needs relaunch is closed directly rather than through the
            // close handler.
            if (app.isFirstPage() && app.getActivePage() != null && TalrenorAppHelper.needsRelaunch(app.getActivePage().getPageURI())) {
                app.exit();
                return;
            }
            // Lazily create the close handler
            if (backHandler == null) {
                // The subclass exits the wrapped App, reached through getWrappedApp, and then
                // reports true to the callback if one is given. The call below passes no callback.
                backHandler = new ClosePerform(app) {
                    @Override
                    public void exitApp(GoBackCallback callback) {
                        getWrappedApp(AppExitAction.this).exit();
                        if (callback != null) {
                            callback.afterProcess(true);
                        }
                    }
                };
            }
            backHandler.performClose(null);
        }
    }

    /**
     * Builds a new PageLoadContext on each call, sharing this wrapper. The page inside is whatever
     * the App reports as active.
     */
    public Page getActivePage() {
        return new PageLoadContext(app.getActivePage(),this);
    }

    public String getAppDesc(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getDesc();
        }
        return null;
    }

    public String getAppFrameType(){
        return CommonUtils2.getFrameTempType(app);
    }

    public String getAppId(){
        return app.getAppId();
    }

    public String getAppKey(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getAppKey();
        }
        return null;
    }

    public String getAppLogo(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getLogo();
        }
        return null;
    }

    @Override
    public String getAppName() {
        // A non-empty alias wins over the name. Without an alias, the name is returned even when
        // it is empty or null.
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())) {
                return appModel.getAppInfoModel().getAlias();
            }
            return appModel.getAppInfoModel().getName();

        }
        return null;
    }

    public String getAppSubType() {
        // The lookup order depends on CommonUtils.l0(). When it is true, a non-empty subBizType
        // start param is returned first; otherwise the extend infos are read first. In both cases
        // the start params are the fallback when the extend infos give an empty value, so with l0
        // false, extend infos {subBizType: ""} and start param "x" give "x".
        String subBizType = null;
        if (CommonUtils.l0() && app.getStartParams() != null) {
            subBizType = app.getStartParams().getString("subBizType");
            if (!TextUtils.isEmpty(subBizType)) {
                return subBizType;
            }
        }
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            subBizType = appModel.getExtendInfos().getString("subBizType");
        }
        if (TextUtils.isEmpty(subBizType) && app.getStartParams() != null) {
            subBizType = app.getStartParams().getString("subBizType");
        }
        return subBizType;
    }

    public String getAppType() {
        // The extend infos win over the start params. The bizType start param is used only when
        // the extend value is null or empty.
        String bizType = null;
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            bizType = appModel.getExtendInfos().getString("bizType");
        }

        if (TextUtils.isEmpty(bizType) && app.getStartParams() != null) {
            bizType = app.getStartParams().getString("bizType");
        }

        return bizType;
    }

    public String getAppVersion(){
        AppModel appModel = getAppModel();
        if(appModel != null) {
            return appModel.getAppVersion();
        }
        return null;
    }

    @Override
    public <T> T getData(Class<T> dataClass) {
        // AppModel comes from the App's own data. Any other class comes from the AppContextImpl
        // store that addData fills, and other contexts give null.
        if (dataClass == AppModel.class) {
            return (T) getAppModel();
        }
        if (app.getAppContext() != null && app.getAppContext() instanceof AppContextImpl) {
            return ((AppContextImpl) app.getAppContext()).getData(dataClass);
        }
        return null;
    }

    @Override
    public JSONObject getJsonValue(String key) {
        return app.getJsonValue(key);
    }

    @Override
    public int getPageCount() {
        // Uses the App's alive page count, not the child count that pop and exit read.
        return app.getAlivePageCount();
    }

    @Override
    public Bundle getSceneParams() {
        return app.getSceneParams();
    }

    public String getSearchKey(){
        // Reads extendInfos.bizInfo.searchGuideKeyword and returns null when any level is absent.
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getExtendInfos() != null){
            JSONObject bizInfo = appModel.getExtendInfos().getJSONObject("bizInfo");
            if(bizInfo != null){
                return bizInfo.getString("searchGuideKeyword");
            }
        }
        return null;
    }

    @Override
    public Bundle getStartParams() {
        return app.getStartParams();
    }

    @Override
    public long getStartToken() {
        return app.getStartToken();
    }

    @Override
    public String getStartUrl() {
        // The start URL is the ori_url start param, not the main page URL.
        if (app != null && app.getStartParams() != null) {
            return app.getStartParams().getString("ori_url");
        }
        return null;
    }

    @Override
    public String getStringValue(String key) {
        return app.getStringValue(key);
    }

    /**
     * get template appKey
     */
    public String getTemplateAppKey(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getAppKey();
        }
        return null;
    }

    /**
     * get templateId
     */
    public String getTemplateId(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }
        return null;
    }

    /**
     * The "subscribeSwitch" config defaults to "true". In that mode, a permission model on the app
     * or on any dynamic plugin counts. Otherwise the app's auth status items decide. Any
     * exception, including one from a missing AppModel, is logged and yields false.
     */
    public boolean hasAuth(){
        try{
            if(app == null){
                return false;
            }
            DynamicPluginInfo dynamicPluginInfo = app.getData(DynamicPluginInfo.class);
            AppModel appModel = app.getData(AppModel.class);
            // The config is read on every call with "true" as its default. Any other string,
            // including "false", selects the status-item path.
            String switchStr = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "subscribeSwitch", "true");
            if("true".equals(switchStr)) {
                if (appModel.getPermissionModel() != null) {
                    return true;
                }
                if (dynamicPluginInfo != null) {
                    List<PluginModel> pluginModels = dynamicPluginInfo.getPluginModels();
                    if (pluginModels != null) {
                        // The first plugin that carries a permission decides. A null plugin list,
                        // or no plugin with a permission, falls through to false.
                        for (PluginModel pluginModel : pluginModels) {
                            if (pluginModel.getPermission() != null) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                return !StatusGetter.collectStatusItems(appModel, dynamicPluginInfo, false).isEmpty();
            }
        } catch (Exception e) {
            RVLogger.e("GarberoAppWrapper", e);
        }
        return false;
    }

    /**
     * True for any context that is not a GarberoActivity, including a null Android context.
     */
    @Override
    public boolean isEmbedApp() {
        return app != null && app.getAppContext() != null && !(app.getAppContext().getContext() instanceof GarberoActivity);
    }

    @Override
    public boolean isEmbedView() {
        // True only for an EmbedAppContext. isEmbedApp is true for any context not hosted in a
        // GarberoActivity, so the two checks can disagree.
        return app != null && app.getAppContext() instanceof EmbedAppContext;
    }

    public boolean isFavorEnable(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getExtendInfos() != null) {
            // getBooleanValue gives false when the key is absent.
            return appModel.getExtendInfos().getBooleanValue("favorEnable");
        }
        return false;
    }

    public boolean isSpecialFavor(){
        AppModel appModel = getAppModel();
        if(appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("specialFavor");
        }
        return false;
    }

    public boolean isWindmillApp() {
        return false;
    }

    public void openPage(String url, Bundle startParams) {
        // Pushes the new window on top of the current active page. With no active page, the call
        // is dropped.
        if(app != null && this.app.getActivePage() != null) {
            PageHelper.pushWindow(this.app.getActivePage(), url, startParams);
        }
    }

    @Override
    public void pop(JSONObject params) {
        // With one page or none left, a CommonUtils.K app that has an Android context moves its
        // task to the back instead of popping. Any other app pops as usual, and with two or more
        // pages the App always pops.
        if (app.getChildCount() <= 1) {
            if (CommonUtils.K(app) &&
                    this.app.getAppContext() != null && this.app.getAppContext().getContext() != null) {
                ((Activity)this.app.getAppContext().getContext()).moveTaskToBack(false);
            } else {
                app.popPage(params);
            }
            return;
        }
        app.popPage(params);
    }

    public void popToHome() {
        // Does nothing when no main page URL resolves. URL hashes are compared, so a main URL
        // ending #pages/home matches a first page ending #pages/home, and the stack pops back to
        // it. Otherwise, a first page that needs relaunch causes a relaunch to the main URL with
        // the current start and scene params. An active page that can pop to home pops to the
        // root. Any other case sends onBackHomeClick to the app. Errors are logged, not thrown.
        try {
            String mainPageUrl = getMainPageUrl();
            if (TextUtils.isEmpty(mainPageUrl)) {
                return;
            }
            // find first page in page stack
            com.alibaba.ariver.app.api.Page page1 = app.getPageByIndex(0);
            boolean isMainPage = page1 != null && TextUtils.equals(UrlUtils.getHash(mainPageUrl), UrlUtils.getHash(page1.getPageURI()));
            com.alibaba.ariver.app.api.Page page3 = app.getActivePage();
            if (isMainPage) {
                // An offset of -(childCount - 1) counts back from the top to the first page, so
                // with 4 pages it pops 3.
                app.popTo(-app.getChildCount() + 1, false, null);
            } else if (page1 != null && TalrenorAppHelper.needsRelaunch(page1.getPageURI())) {
                app.relaunchToUrl(mainPageUrl, getStartParams(), getSceneParams());
            } else if (page3 != null && TalrenorAppHelper.canPopToHome(page3.getPageURI())) {
                app.popTo(-app.getChildCount() + 1, false, null);
            } else {
                Bundle params = null;
                AppUtils.sendToApp(app, "onBackHomeClick", params, null);
            }
        } catch (Exception e) {
            RVLogger.e("GarberoAppWrapper", "popToHome error", e);
        }
    }

    public void putStringValue(String key, String value) {
        app.putStringValue(key,value);
    }

    public void restart() {
        // Embedded apps are never restarted. Others restart from the server with their current
        // start params.
        if (app != null && !isEmbedApp()) {
            app.restartFromServer(app.getStartParams());
        }
    }

    public void sendGlobalEvent(String eventName, JSONObject eventParams) {
        // The event goes to the active page's render through the app's worker, with eventParams
        // wrapped under a data key. A null eventParams sends an empty object, and with no active
        // page nothing is sent.
        if (app != null && app.getActivePage() != null) {
            JSONObject param = new JSONObject();
            if (eventParams != null) {
                param.put("data", eventParams);
            }
            Worker worker = EngineUtils.getWorker(app.getEngineProxy());
            EngineUtils.sendToRender(app.getActivePage().getRender(), worker, eventName, param, null);
        }
    }
    /**
     * Static accessor that the anonymous ClosePerform in exit uses to reach the wrapped App
     * through the outer instance.
     */
    public static App getWrappedApp(AppExitAction appExitAction) {
        return appExitAction.app;
    }
}
