/*
 * Builds a shared set of mini-app tracking properties and pushes them to the UT analytics tracker
 * as page params and page properties. The constructor fills identity fields and a generated trace
 * id, then pushes once when tracking is enabled. updateAppInfo adds app-level fields to the shared
 * params. updatePageInfo sends a per-page copy with page name and type added, leaving the shared
 * params unchanged. Param pushes can be switched off remotely through the "closeUpdateUtparam"
 * config key.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.util2.SignUtils;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;

public class GarberoTrackManager {
    public String traceId;
    /**
     * Shared properties sent with every push; the synchronized update methods mutate or copy them.
     */
    public JSONObject params;
    public boolean enableTrack;
    public Context context;

    public GarberoTrackManager(Context context, boolean enableTrack, String miniappId, String miniappOriUrl) {
        this(context, enableTrack, miniappId, miniappOriUrl, "miniapp");
    }

    public GarberoTrackManager(Context context, boolean enableTrack, String miniappId, String miniappOriUrl, String miniappType) {
        this.params = new JSONObject();
        this.context = context;
        this.enableTrack = enableTrack;
        this.params.put("miniapp_id", miniappId);
        this.params.put("miniapp_ori_url", miniappOriUrl);
        this.params.put("miniapp_type", miniappType);

        try {
            String utDid = GarberoStarter.getUtdid2();
            String unique = "";
            if (!TextUtils.isEmpty(utDid)) {
                unique += utDid;
            } else {
                // Without a device id, a random number in [0, 100000) stands in for the device
                // part of the trace-id seed.
                unique += (Math.random() * 100000d);
            }
            // The current time is part of the seed, so two managers for the same app and device
            // still get different trace ids. If md5 throws, traceId stays null and
            // "miniapp_trace_id" is not set.
            this.traceId = SignUtils.md5(unique + miniappId + System.currentTimeMillis());
            this.params.put("miniapp_trace_id", this.traceId);
        } catch (Exception e) {
            RVLogger.e("GarberoTrackManager", "init traceId error", e);
        }

        if (this.enableTrack) {
            updatePageUtparam2(this.context, this.params);
            updatePageProperties2(this.context, this.params);
        }
    }

    public final boolean isUpdateUtparamClosed() {
        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configMap != null) {
            String value = configMap.get("closeUpdateUtparam");
            if (!TextUtils.isEmpty(value)) {
                // Only the exact value "true" closes updates; a missing config group, an empty
                // value or any other text leaves them on.
                return "true".equals(value);
            }
        }
        return false;
    }

    public JSONObject copyParams() {
        JSONObject copy = new JSONObject();
        // Shallow copy: nested JSON objects such as the launch params are shared with this.params.
        copy.putAll(this.params);
        return copy;
    }

    public final String getPageName(Page page) {
        if (page == null) {
            return null;
        } else if (page.getApp() != null && EngineType.getEngineType(page.getApp()) == EngineType.MINIAPP) {
            // For the MINIAPP engine the page is named by the hash part of its URI; for other
            // engines, or a page without an app, the full URI is used.
            return UrlUtils.getHash(page.getPageURI());
        } else {
            return page.getPageURI();
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public synchronized void updateAppInfo(App app, AppModel appModel) {
        if (appModel == null) {
            return;
        }
        //miniapp扩展
        if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            String tplId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
            this.params.put("miniapp_template_id", tplId);
        }

        if (appModel.getExtendInfos() != null) {
            JSONObject launchParams = appModel.getExtendInfos().getJSONObject("customLaunchParams");
            if (launchParams != null) {
                params.put("miniapp_appinfo_launch_params", launchParams);
            }
        }
        // These app fields are pushed now only when tracking is on and an app is given; otherwise
        // they are sent with later page pushes, which copy params.
        if (enableTrack && app != null) { //防空
            updatePageUtparam2(this.context, this.params);
        }
    }

    public synchronized void updatePageInfo(Page page) {
        if (page == null) {
            return;
        }

        JSONObject extend = new JSONObject();
        // Per-page fields go into a copy so one page's name and type do not carry over to later
        // pushes from the shared params.
        extend.putAll(this.params);
        extend.put("miniapp_page_name", getPageName(page));
        PageLoadContext pageLoadContext = new PageLoadContext(page, new AppExitAction(page.getApp()));
        // The home page is reported as "index" and every other page as "subpage".
        String pageType = (pageLoadContext.isHomePage()) ? "index" : "subpage";
        extend.put("miniapp_object_type", pageType);


        if (enableTrack) {
            updatePageUtparam2(this.context, extend);
        }
    }

    public final void updatePageProperties2(Object pageSource, JSONObject extend) {
        try {
            Map map = new HashMap();
            // The tracker's property API takes a Map, so the JSON is converted first; any
            // Throwable from UT is logged so tracking never breaks the caller.
            map = JSONUtils.jsonToMap(extend, map);
            com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageSource, map);
        } catch (Throwable e) {
            RVLogger.e("GarberoTrackManager", "init updateUTArgs error", e);
        }
    }


    public final void updatePageUtparam2(Object page, JSONObject extend) {
        try {
            // The remote switch is checked on every call, so a config change takes effect on the
            // next push.
            if (isUpdateUtparamClosed()) {
                return;
            }
            com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(page, extend.toJSONString());
        } catch (Throwable e) {
            RVLogger.e("GarberoTrackManager", "init updateUTParamCnt error", e);
        }
    }
}
