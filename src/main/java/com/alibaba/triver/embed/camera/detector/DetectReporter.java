/*
 * Collects errors from the detection steps and sends one monitoring stat per report call. The
 * dimensions are the app id, the runtime version, the scene id and the joined error codes and
 * messages; the values are status and hasError.
 */
package com.alibaba.triver.embed.camera.detector;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.jsapi.logging.TRVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;

import app.util3.TalrenorAppHelper;
import app.util3.WidgetSceneUtils;

public class DetectReporter {
    public App app;

    public int hasError = 0;

    /**
     * Starts at 1 and drops to 0 on the first failed report. Nothing sets it back, so later
     * reports from the same reporter also send 0.
     */
    public int status = 1;

    public String errorCode = "";

    public String errorMsg = "";

    public DetectReporter(App app) {
        this.app = app;
    }

    public void report(boolean status) {
        JSONObject arg = new JSONObject();
        // Without an app the dimensions stay empty, error codes included.
        if (app != null) {
            arg.put("appId", app.getAppId());
            arg.put("widgetRuntimeVersion", TalrenorAppHelper.getWidgetRuntimeVersionOfApp(app));
            arg.put("sceneId", WidgetSceneUtils.getSceneId(app));
            arg.put("errorCode", errorCode);
            arg.put("errorMsg", errorMsg);
        }
        JSONObject value = new JSONObject();
        if (!status) {
            this.status = 0;
        }
        value.put("status", this.status);
        value.put("hasError", hasError);
        RVProxy.get(TRVMonitor.class).trackStat("Garbero", "cameraFrameDetect", arg, value);
    }


    public void addError(String errorCode, String errorMsg) {
        hasError = 1;
        // Joins codes with |: adding a and then b gives a|b. Messages are joined the same way.
        this.errorCode = TextUtils.isEmpty(this.errorCode) ? this.errorCode + errorCode : this.errorCode + "|" + errorCode;
        this.errorMsg = TextUtils.isEmpty(this.errorMsg) ? this.errorMsg + errorMsg : this.errorMsg + "|" + errorMsg;
    }
}
