/*
 * Extends the main resource package with launch monitoring and cache handling around package
 * parsing. The constructor keeps the ResourceContext and its App. beforeParsePackage records
 * "packageLoadStart" and turns off caching of the parse for dev-source launches.
 * onParsePackageSuccess records "packageLoadFinish", and onVerifyError removes the stored cache
 * info for the main file. Each hook calls the parent first, then wraps its own work in a catch
 * that only logs a warning.
 */
package app.prepare;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppInfoUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;

import app.launch.LaunchMonitor;
import app.telvotec.CacheInfoManager;

/**
 * VelreRia 定制的MainResourcePackage
 *
 */
public class GarberoResourcePackage extends MainResourcePackage {

    /**
     * Null when the constructor receives a null context, in which case both parse hooks skip their
     * monitoring and cache steps.
     */
    public App app;

    public ResourceContext resourceContext;

    public GarberoResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
        if (resourceContext != null) {
            this.app = resourceContext.getApp();
        }
    }

    @Override
    public void setup(boolean linkedMainPackage) {
        super.setup(linkedMainPackage);
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        try {
            if (app != null) {
                if (AppInfoUtils.isDevSource(app.getStartParams())) {
                    // Start params from a dev source switch off needCache, so the result of this
                    // parse is not cached.
                    parseContext.needCache = false;
                }
                LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorData(app);
                if (monitorData != null) {
                    monitorData.addPoint("packageLoadStart");
                }
            }
        } catch (Exception e) {
            RVLogger.w("GarberoResourcePackage", e.getMessage());
        }
    }

    @Override
    public void onParsePackageSuccess(ParseContext parseContext) {
        super.onParsePackageSuccess(parseContext);
        try {
            if (app != null) {
                LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorData(app);
                if (monitorData != null) {
                    monitorData.addPoint("packageLoadFinish");
                }
            }
        } catch (Exception e) {
            RVLogger.w("GarberoResourcePackage", e.getMessage());
        }
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            AppModel appModel = this.getAppModel();
            if (appModel != null) {
                RVLogger.e("GarberoResourcePackage", "Remove onVerify Error mainPackage = " + appModel);
                JSONObject jsonObject = appModel.getExtendInfos();
                if (jsonObject != null) {
                    // The cacheInfo object from extend infos is serialized and passed, together
                    // with the main file name, to CacheInfoManager.removeCacheInfo. If extend
                    // infos or cacheInfo are absent, nothing is removed.
                    JSON cacheJSON = jsonObject.getJSONObject("cacheInfo");
                    if (cacheJSON != null) {
                        CacheInfoManager.removeCacheInfo(e.getParseContext().mainFileName, cacheJSON.toJSONString());
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.w("GarberoResourcePackage", t.getMessage());
        }
    }

}
