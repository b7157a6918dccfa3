/*
 * Every default returns null or zero or does nothing; sendEvent sends nothing.
 */
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: ApiContext, with what the app calls. */
public interface ApiContext {
    default Activity getActivity() {
        return null;
    }
    default Context getAppContext() {
        return null;
    }
    default String getAppId() {
        return null;
    }
    default String getContextId() {
        return null;
    }
    default android.view.View getInternalView() {
        return null;
    }
    default int getPageId() {
        return 0;
    }
    default String getPluginId() {
        return null;
    }
    default Render getRender() {
        return null;
    }
    default void sendEvent(String string, JSONObject jSONObject, Object arg) {
    }
}
