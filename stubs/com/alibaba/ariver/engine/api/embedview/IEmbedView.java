/*
 * Declares the lifecycle, rendering and messaging calls an embedded native view must implement;
 * none has a default.
 */
package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: IEmbedView, with what the app calls. */
public interface IEmbedView {
    Bitmap getSnapshot();
    String getType();
    View getView(int value, int value2, String string, String string2, Map<String, String> map);
    void onAttachedToWebView();
    void onCreate(Map<String, String> map);
    void onDestroy();
    void onDetachedToWebView();
    void onEmbedViewVisibilityChanged(int value);
    void onParamChanged(String[] strings, String[] strings2);
    void onReceivedMessage(String string, JSONObject jSONObject, BridgeCallback bridgeCallback);
    void onReceivedRender(JSONObject jSONObject, BridgeCallback bridgeCallback);
    void onRequestPermissionResult(int value, String[] strings, int[] ints);
    void onWebViewPause();
    void onWebViewResume();
    void sendEvent(String string, JSONObject jSONObject, IEmbedCallback iEmbedCallback);
}
