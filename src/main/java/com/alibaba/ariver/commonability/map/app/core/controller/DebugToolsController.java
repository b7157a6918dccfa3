/*
 * Gates a set of map view hook methods behind one enabled flag, which onCreate switches on only
 * when both the config controller and the environment controller allow debug tools. While the flag
 * is off, each hook does nothing and returns true. Once it is on, each hook logs its own name and
 * returns false. sendAction packs an action into an Android Message and hands it to sendMessage,
 * which only logs it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Logs map view lifecycle events when debug tools are enabled.
 */
public class DebugToolsController extends BaseMapController {

    /**
     * Starts false and is set only in onCreate. No shown method clears it, so once true it stays
     * true for this instance, and any hook called before onCreate sees it off.
     */
    public boolean enabled;

    public DebugToolsController(H5MapContainer container) {
        super(container);
    }

    public boolean afterGetView(int viewId, int visibility, Map<String, String> customData) {
        // A return of true means nothing was done because the tools are off; false means the call
        // was logged.
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.afterGetView");
        return false;
    }

    public boolean afterRestoreView(int viewId, int visibility, Map<String, String> customData) {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.afterRestoreView");
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean getView(int viewId, int visibility, Map<String, String> customData) {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.getView");
        return false;
    }

    public boolean onAttached() {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onAttached");
        return false;
    }

    public boolean onCreate() {
        // Both conditions must hold. If either is false, the flag keeps its prior value, so a
        // first onCreate then returns true without logging.
        if (mMapContext.configController.isDebugToolsEnabled() && mMapContext.environmentController.isDebuggable()) {
            this.enabled = true;
        }
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onCreate");
        return false;
    }

    public boolean onDestroy() {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onDestroy");
        return false;
    }

    public boolean onDetached() {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onDetached");
        return false;
    }

    public boolean onPause() {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onPause");
        return false;
    }

    public boolean onReceivedMessage(String method, JSONObject data) {
        if (!this.enabled) {
            return true;
        }
        // Only the method name is logged, not the JSON payload.
        RVLogger.d("RVEmbedMapView","DebugToolsController.onReceivedMessage: " + method);
        return false;
    }

    public boolean onReceivedRender(JSONObject renderData) {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onReceivedRender");
        return false;
    }

    public boolean onResume() {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.onResume");
        return false;
    }

    public boolean restoreView(int viewId, int visibility, Map<String, String> customData) {
        if (!this.enabled) {
            return true;
        }
        RVLogger.d("RVEmbedMapView","DebugToolsController.restoreView");
        return false;
    }

    public boolean sendMessage(Message msg) {
        if (!this.enabled) {
            return true;
        }
        // The message is only logged here, not posted to any handler.
        RVLogger.d("RVEmbedMapView","DebugToolsController.sendMessage: " + msg);
        return false;
    }

    public boolean sendAction(String actionId,Bundle actionParams) {
        if (!this.enabled) {
            return true;
        }
        // Wraps the caller's bundle. actionType holds the id (DebugLogController passes
        // "debugLogger"), actionParam holds the original bundle as a parcelable, and actionTime
        // holds the wall-clock millis at the call.
        Bundle actionData = new Bundle();
        actionData.putString("actionType",actionId);
        actionData.putParcelable("actionParam",actionParams);
        actionData.putLong("actionTime",System.currentTimeMillis());

        Message actionMsg = new Message();
        actionMsg.setData(actionData);

        // Returns sendMessage's result, so an enabled call yields false, as the other hooks do.
        return this.sendMessage(actionMsg);
    }

}
