/*
 * Adds extra fields to the system-info bridge response before it reaches the caller, whether the
 * data comes from the JS API cache or from the superclass. getSystemInfo first asks a
 * JSApiCachePoint for cached data. Non-empty cached data goes through processParams and is sent
 * straight back. Otherwise the superclass runs with a wrapping callback that applies processParams
 * to each JSON response. processParams adds widget, orientation and shop-app flags, and for
 * landscape or shop apps it overwrites size fields. Those sizes come from the render view, with
 * the real display metrics as fallback. Every change is made in place on the JSONObject that is
 * about to be returned.
 */
package com.alibaba.garbero.basic.api;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.jsapi.system.SystemInfoBridgeExtension;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JSApiCachePoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import app.widget.config.ZalvoVexController;

import page.info.SystemInfoBuilder;

import app.util3.TalrenorAppHelper;

public class GarberoSystemInfoBridgeExtension
extends SystemInfoBridgeExtension {
    /**
     * Returns 0 when the render or its view is missing, so callers treat a value of 0 or less as
     * unknown and fall back to display metrics.
     */
    public static int getViewHeight(Render render) {
        if (render != null && render.getView() != null) {
            return render.getView().getHeight();
        }
        return 0;
    }

    public static void processLandScape(JSONObject jSONObject, App app, Render render) {
        // getRealMetrics needs API 17, so below that level, or without an app or render, nothing
        // at all is added.
        if (app != null && render != null && Build.VERSION.SDK_INT >= 17) {
            boolean landscape = ZalvoVexController.isLandScapeAppId(app.getAppId());
            if (landscape) {
                jSONObject.put("deviceOrientation", "landscape");
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = render.getActivity();
            // Without an activity, deviceOrientation may already be set but the window sizes are
            // left untouched.
            if (activity == null) {
                return;
            }
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            if (landscape && render.getView() != null) {
                int measured;
                // A measured size of 0 or less, as for a view not yet laid out, falls back to the
                // full real display size in pixels.
                int width = measured = render.getView().getMeasuredWidth();
                if (measured <= 0) {
                    width = displayMetrics.widthPixels;
                }
                int height = measured = render.getView().getMeasuredHeight();
                if (measured <= 0) {
                    height = displayMetrics.heightPixels;
                }
                // Pixels are turned into density-independent units by dividing by density and
                // rounding; for example, 1080 px at density 2.75 gives round(392.7) = 393.
                jSONObject.put("windowWidth", Math.round((float)width / displayMetrics.density));
                jSONObject.put("windowHeight", Math.round((float)height / displayMetrics.density));
            }
        }
    }

    public static void processParams(ApiContext apiContext, JSONObject jSONObject, App app) {
        if (apiContext == null) {
            return;
        }
        // Any exception is only printed, so the JSON keeps whatever keys were put before the
        // failure.
        try {
            Render render = apiContext.getRender();
            if (render == null) {
                return;
            }
            Activity activity = render.getActivity();
            if (activity == null) {
                return;
            }
            if (jSONObject == null) {
                return;
            }
            if (ZalvoVexController.isRaxWidgetEnabled()) {
                jSONObject.put("enableRaxWidgetV2", Boolean.TRUE);
            }
            if (TalrenorAppHelper.isWidgetApp(app)) {
                SystemInfoBuilder.putWindowWidth(apiContext.getRender(), jSONObject);
                jSONObject.put("isWidget", Boolean.TRUE);
            } else {
                jSONObject.put("isWidget", Boolean.FALSE);
            }
            jSONObject.put("sdkRequestVersion", "1.2.0");
            // processLandScape may set windowWidth and windowHeight; for shop apps the branch
            // below runs afterwards and overwrites windowHeight again.
            GarberoSystemInfoBridgeExtension.processLandScape(jSONObject, app, apiContext.getRender());
            if (GarbeRoUrlUtils.isShopApp(app)) {
                jSONObject.put("ignoreContainerPV", Boolean.TRUE);
                // Returning here skips only the size overrides; ignoreContainerPV has already been
                // set.
                if (Build.VERSION.SDK_INT < 17) {
                    return;
                }
                // screenHeight takes the render view's height when it is laid out, while
                // screenWidth always takes the real display width; for example, a view height of
                // 1800 px at density 3.0 gives a windowHeight of 600.
                int height = GarberoSystemInfoBridgeExtension.getViewHeight(render);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                if (height <= 0) {
                    height = displayMetrics.heightPixels;
                }
                jSONObject.put("screenHeight", height);
                jSONObject.put("screenWidth", displayMetrics.widthPixels);
                jSONObject.put("pixelRatio", Float.valueOf(displayMetrics.density));
                jSONObject.put("windowHeight", Math.round((float)height / displayMetrics.density));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    @ActionFilter
    @ThreadType(value=ExecutorType.URGENT)
    public void getSystemInfo(@BindingApiContext ApiContext apiContext, @BindingNode(value=App.class) App app, @BindingCallback BridgeCallback bridgeCallback, @BindingParam(value={"needCache"}, booleanDefault=true) boolean needCache, @BindingParam(value={"options"}) String[] options) {
        RVLogger.e("GarberoSystemInfoBridgeExtension", "call getSystemInfo");
        JSApiCachePoint cachePoint = (JSApiCachePoint)ExtensionPoint.as(JSApiCachePoint.class).node(app).create();
        JSONObject jsapiCacheData;
        if (cachePoint != null) {
            // The cached object is changed in place by processParams, so the added keys are part
            // of what is sent back.
            jsapiCacheData = cachePoint.getJsapiCacheData(app.getAppId(), "getSystemInfo", app);
            if (jsapiCacheData != null && jsapiCacheData.size() > 0) {
                GarberoSystemInfoBridgeExtension.processParams(apiContext, jsapiCacheData, app);
            }
        } else {
            jsapiCacheData = null;
        }
        // A missing or empty cache entry falls through to the superclass call.
        if (jsapiCacheData != null && jsapiCacheData.size() > 0) {
            bridgeCallback.sendJSONResponse(jsapiCacheData);
            return;
        }
        // The wrapper applies processParams to both JSON overloads; bridge responses such as
        // errors pass through unchanged.
        super.getSystemInfo(apiContext, app, new BridgeCallback(){

            @Override
            public void sendJSONResponse(JSONObject jSONObject, boolean bl) {
                GarberoSystemInfoBridgeExtension.processParams(apiContext, jSONObject, app);
                bridgeCallback.sendJSONResponse(jSONObject, bl);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {
                bridgeCallback.sendBridgeResponse(bridgeResponse);
            }

            @Override
            public void sendJSONResponse(JSONObject jSONObject) {
                GarberoSystemInfoBridgeExtension.processParams(apiContext, jSONObject, app);
                bridgeCallback.sendJSONResponse(jSONObject);
            }
        }, needCache, null);
    }

}
