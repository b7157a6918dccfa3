/*
 * Handles the reportCicadaStatus bridge call. It merges the script's report fields with the mini
 * app's id, start URL and display name into one dimensions map. It sends that map to the
 * registered IGarberoAppMonitorProxy with an empty measures map. It answers the caller with a
 * {"status": ...} object, and an exception thrown along the way is logged and answered with
 * "failure".
 */
package com.alibaba.garbero.flutter.canvas;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import java.util.Map;

/**
 * Forwards a script-side status report to the app monitor proxy as a "Garbero"/"Cicada" stat.
 */
public class GameInfoReportExtension implements BridgeExtension{

    /**
     * Builds {"status":"success"} or {"status":"failure"}. A null callback is ignored, and a
     * Throwable from sending is swallowed so a reply problem never reaches the bridge caller.
     */
    public static void sendStatusResponse(BridgeCallback callback, boolean success) {
        if (callback == null) {
            return;
        }
        JSONObject responseData = new JSONObject();
        responseData.put("status", success ? "success" : "failure");

        try {
            callback.sendJSONResponse(responseData);
        } catch (Throwable t) {
        }

    }

    @ActionFilter
    public void reportCicadaStatus(@BindingNode(App.class) final App app, @BindingRequest JSONObject params,@BindingCallback BridgeCallback callback) {
        try {
            IGarberoAppMonitorProxy proxy = RVProxy.get(IGarberoAppMonitorProxy.class);
            JSONObject reportParams = params.getJSONObject("reportParams");
            // With no proxy registered, nothing is tracked and the callback gets no response at
            // all.
            if (proxy != null) {

                String engineName = params.getString("engineName");
                String arg1 = params.getString("arg1");
                // Top-level engineName and arg1 take priority; reportParams is read only when the
                // top-level value is null or empty.
                if (TextUtils.isEmpty(engineName) && reportParams != null) {
                    engineName = reportParams.getString("engineName");
                }
                if (TextUtils.isEmpty(arg1) && reportParams != null) {
                    arg1 = reportParams.getString("arg1");
                }

                // Uses ori_url from the start parameters, or "unknown" when there are no start
                // params or the key is absent.
                String oriUrl = "unknown";
                if (app.getStartParams() != null) {
                    oriUrl = app.getStartParams().getString("ori_url", "unknown");
                }

                // The display name falls back to "unknown" when there is no AppModel, no
                // AppInfoModel, or an empty name.
                String appName = "unknown";
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    if (!TextUtils.isEmpty(appModel.getAppInfoModel().getName())) {
                        appName = appModel.getAppInfoModel().getName();
                    }
                }

                JSONObject measures = new JSONObject();
                JSONObject dimensions = new JSONObject();

                dimensions.put("miniAppId", app.getAppId());
                dimensions.put("appUrl", oriUrl);
                dimensions.put("appName", appName);
                // Empty values get defaults so every stat carries both keys; for example, a
                // missing arg1 is reported as "{}".
                dimensions.put("engineName", TextUtils.isEmpty(engineName) ? "unknown" : engineName);
                dimensions.put("arg1", TextUtils.isEmpty(arg1) ? "{}" : arg1);

                // Remaining reportParams entries are copied as strings, so {"level":3} becomes
                // "level":"3". Because they are put last, a key such as appName overrides the
                // value set above. Keys equal to engineName or arg1 in any letter case are
                // skipped, as are null values.
                if (reportParams != null) {
                    for (Map.Entry<String,Object> entry : reportParams.entrySet()) {
                        String key = entry.getKey();
                        if ("engineName".equalsIgnoreCase(key) ||"arg1".equalsIgnoreCase(key)) {
                            continue;
                        }
                        if (entry.getValue() != null) {
                            dimensions.put(key,reportParams.getString(key));
                        }
                    }

                }

                RVLogger.d("GameInfoReportExtension","reportCicadaStatus: " + dimensions.toJSONString());
                proxy.trackStat("Garbero","Cicada",dimensions,measures);

                sendStatusResponse(callback,true);

            }
        } catch (Throwable throwable) {
            // An exception thrown above is logged together with the raw params and answered with
            // "failure".
            RVLogger.e("GameInfoReportExtension", "error when reportCicadaStatus: " + params.toJSONString());
            sendStatusResponse(callback,false);
        }

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
