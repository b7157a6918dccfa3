/*
 * Connects one embedded canvas to an FTinyCanvasWidget. getView creates the widget's view for a
 * viewId, or returns the one already stored. onReceivedRender turns each JSON render command into
 * a RenderRequest for the widget and acknowledges it to JavaScript through the IJSChannel. The web
 * view pause, resume and destroy callbacks drive the widget's lifecycle. The widget, channel and
 * canvas environment are set at construction and shared by all these paths; after destroy,
 * disposal runs once and later renders are dropped because isActive turns false.
 */
package com.alibaba.garbero.flutter.canvas.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;
import com.alibaba.triver.flutter.canvas.widget.FTinyCanvasWidget;
import com.alibaba.garbero.flutter.canvas.widget.RenderRequest;
import com.taobao.orange.OrangeConfig;

import app.canvas.CanvasInfo;
import app.canvas.ValueConverter;

import canvas.util.CanvasUtils;
import canvas.util.TallaVexLogger;

import java.util.HashMap;
import java.util.Map;

@Keep
public class FEmbedCanvas {
    /**
     * Canvas environment handed to the widget both when a view is created and when each render
     * request is built; its visible flag is rewritten from selfdraw before every view creation.
     */
    private CanvasInfo velreRiaEnv;
    private Context context;
    private App mApp;
    private boolean hasDisposed = false;
    private FTinyCanvasWidget tinyCanvasWidget;
    private IJSChannel jsChannel;
    /**
     * Views by viewId. initCreateView clears the map before inserting, so it holds at most one
     * entry, and getView reuses a view only when asked again for the most recent id.
     */
    private Map<String, View> viewMap;

    public FEmbedCanvas(App app, Context context,
                        CanvasInfo velreRiaEnv,
                        IJSChannel jsChannel) {
        this.context = context;
        this.velreRiaEnv = velreRiaEnv;
        this.jsChannel = jsChannel;
        this.mApp = app;
        this.tinyCanvasWidget = new FTinyCanvasWidget(app, context);
        this.tinyCanvasWidget.setJsChannel(jsChannel);
        viewMap = new HashMap<>();
        RVLogger.d("TallaVex", "create embed TallaVex success");
    }

    /**
     * True only when the app id is listed in the Orange config "legacy_gcanvas_whitelist" of
     * namespace "TallaVex_Android". The config is a JSON array of strings such as ["id1","id2"]. An
     * empty app id, a missing config, a non-array value or a parse error all give false.
     */
    public static boolean IsLegacyGCanvas(App app) {
        String appId = app.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        //check in orange config
        String legacyGCanvasWhiteList = OrangeConfig.getInstance().getConfig("TallaVex_Android", "legacy_gcanvas_whitelist", null);
        TallaVexLogger.debug("[orange] legacy gcanvas whitelist: " + legacyGCanvasWhiteList);
        if (TextUtils.isEmpty(legacyGCanvasWhiteList)) {
            return false;
        }
        try {
            JSONArray jsonArray = JSON.parseArray(legacyGCanvasWhiteList);
            if (jsonArray == null) {
                return false;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                String tmpItem = jsonArray.getString(i);
                if (appId.equals(tmpItem)) {
                    TallaVexLogger.debug("[orange] legacy gcanvas_whitelist hit: " + tmpItem);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            TallaVexLogger.errorThrowable("error parse config: ", throwable);
            return false;
        }
        return false;
    }

    private void dispose() {
        if (hasDisposed) {
            innerLog("dispose skipped");
            return;
        }
        resetState();
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.dispose();
        }
        // hasDisposed is set last, so a second call, for example a repeated onWebViewDestroy, only
        // logs and returns.
        hasDisposed = true;
    }

    private View initCreateView(int width, int height, String viewId, boolean selfdraw) {
        resetState();
        velreRiaEnv.setVisible(selfdraw);
        View createdView = tinyCanvasWidget.createView(width, height, velreRiaEnv);
        viewMap.put(viewId, createdView);
        return createdView;
    }

    private void innerLog(String message) {
        StringBuilder builder = new StringBuilder();
        // The identity hash code prefix tells apart log lines from different canvas instances.
        builder.append("FEmbedCanvas(").append(this.hashCode()).append("):").append(message);
        TallaVexLogger.trace(builder.toString());
    }

    /**
     * Active means not disposed here, a widget present and the widget itself reporting active;
     * onReceivedRender drops the command otherwise.
     */
    private boolean isActive() {
        if (hasDisposed) {
            return false;
        }
        if (tinyCanvasWidget == null) {
            return false;
        }
        return tinyCanvasWidget.isActive();
    }

    private void receiveRenderCallback(Object uniqueId) {
        JSONObject data = new JSONObject();
        // Sends an empty JSON object for uniqueId as the acknowledgement of one completed render.
        jsChannel.sendResultToJs(data, uniqueId);
    }

    private void resetState() {
        viewMap.clear();
    }

    public View getView(Map<String, Object> map) {
        // Without a context no view is made and the caller gets null.
        if (context == null) {
            return null;
        }
        String viewId = ValueConverter.getString(map, "viewId");
        int width = ValueConverter.getInt(map, "width");
        int height = ValueConverter.getInt(map, "height");
        // Passes false as the fallback for selfdraw.
        boolean selfdraw = ValueConverter.getBoolean(map, "selfdraw", false);
        View reusedView = viewMap.get(viewId);
        if (reusedView != null) {
            innerLog(String.format("getView reused, viewMap[%s]=%s", viewId, reusedView));
            return reusedView;
        }
        return initCreateView(width, height, viewId, selfdraw);
    }

    public void onReceivedMessage(String type, JSONObject param) {
        if (TextUtils.isEmpty(type)) {
            innerLog("onReceivedMessage error: empty actionType");
            return;
        }
        // Only the widget's disposed flag is checked here, not isActive.
        if (tinyCanvasWidget.isDisposed()) {
            innerLog("onReceivedMessage error: embedView not active");
            return;
        }

        if (param != null) {
            // Stamps the caller's param object in place with the current wall-clock time in
            // milliseconds; a null param is accepted and left as it is.
            param.put("receiveTimestamp", System.currentTimeMillis());
        }
    }

    public void onReceivedRender(JSONObject param, Object uniqueId) {
        try {
            innerLog("onReceivedRender, jsonObject=" + (param == null ? "" : param));
            if (context == null) {
                return;
            }
            // Returning early here, like the null-context case, sends no acknowledgement to
            // JavaScript for this uniqueId.
            if (!isActive()) {
                innerLog("onReceivedRender error: EmbedView not active");
                return;
            }
            // The same param object is passed as both of the first two arguments.
            RenderRequest renderRequest = CanvasUtils.createCanvasWidget(param, param, null, velreRiaEnv);
            renderRequest.setApp(mApp);
            tinyCanvasWidget.updateCanvas(renderRequest);
            // Reached only if updateCanvas returned normally; an exception skips the
            // acknowledgement and is logged below.
            receiveRenderCallback(uniqueId);
        } catch (Exception e) {
            TallaVexLogger.errorThrowable("onReceivedRender failed", e);
        }
    }


    public void onWebViewDestroy() {
        innerLog("onWebViewDestroy");
        // Web view destruction is the one path into dispose.
        dispose();
    }

    public void onWebViewPause() {
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.pause();
        }
    }

    public void onWebViewResume() {
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.resume();
        }
    }
}
