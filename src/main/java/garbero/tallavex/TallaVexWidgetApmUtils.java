/*
 * Reports Canvas widget creation to the Garbero app monitor. Callers pass either an App or a
 * WXSDKInstance; appFromInstance resolves the instance to its App through the render and page, and
 * commitApmInfo turns the App into a JSON record sent through the monitor proxy.
 */
package garbero.tallavex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import render.RenderLookup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.taobao.weex.WXSDKInstance;

/**
 * Static helpers that report Canvas widget creation to the Garbero app monitor.
 */
public final class TallaVexWidgetApmUtils {

    /**
     * 提交Canvas widget初始化信息
     *
     * @param app         小程序
     * @param widgetType  2->Canvas
     */
    public static void commitApmInfo(App app, int widgetType) {
        // Catching Throwable means a reporting failure is only logged and never reaches the
        // caller.
        try {
            // With a null app, both the URL and the app id are sent as "unknown".
            String miniAppUrl = app == null ? "unknown" : app.getStartParams().getString("ori_url", "unknown");
            String appId = app == null ? "unknown" : app.getAppId();
            JSONObject apm = new JSONObject();
            apm.put("OS", "Android");
            apm.put("widgetType", String.valueOf(widgetType));
            apm.put("widgetUrl", miniAppUrl);
            apm.put("miniAppId", appId);
            apm.put("isWidget", "1");

            RVProxy.get(IGarberoAppMonitorProxy.class).trackStat(
                    "Garbero", "Canvas", apm, new JSONObject());

            RVLogger.d("TallaVexWidgetAPMUtils", "commit FCanvas Widget apm info success...");
        } catch (Throwable e) {
            RVLogger.e("TallaVexWidgetAPMUtils", "unexpected error when execute TallaVexWidgetAPMUtils#commit function", e);
        }
    }

    public static void commitInstanceApm(WXSDKInstance wxInstance, int widgetType) {
        // A null instance sends nothing at all, whereas a null App passed straight to
        // commitApmInfo still reports "unknown" fields.
        if (wxInstance == null) {
            return;
        }
        commitApmInfo(appFromInstance(wxInstance), widgetType);
    }

    @Nullable
    public static App appFromInstance(@NonNull WXSDKInstance wxInstance) {
        // Each step can yield null; any null returns null, which commitApmInfo then reports as
        // "unknown".
        Render render = RenderLookup.getRender(wxInstance);
        if (render == null) {
            return null;
        }
        Page page = (Page) render.getPage();
        if (page == null) {
            return null;
        }
        return page.getApp();
    }
}
