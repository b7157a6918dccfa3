package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseEmbedView, with what the app calls. */
public class BaseEmbedView implements IEmbedView {
    /** The page and app the view is embedded in, and its id in the page, as the container sets them. */
    public Page mOuterPage;
    public App mOuterApp;
    public String mViewId;

    public Page getOuterPage() {
        return mOuterPage;
    }
    public Bitmap getSnapshot() {
        return null;
    }
    public String getType() {
        return null;
    }
    public View getView(int value, int value2, String string, String string2, Map<String, String> map) {
        return null;
    }
    public Object getViewId() {
        return null;
    }
    public void onAttachedToWebView() {
    }
    public void onCreate(Map<String, String> map) {
    }
    public void onDestroy() {
    }
    public void onDetachedToWebView() {
    }
    public void onEmbedViewSizeChanged(int value, int value2) {
    }
    public void onEmbedViewVisibilityChanged(int value) {
    }
    public void onParamChanged(String[] strings, String[] strings2) {
    }
    public void onReceivedMessage(String string, JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
    public void onReceivedRender(JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
    public void onRequestPermissionResult(int value, String[] strings, int[] ints) {
    }
    public void onWebViewPause() {
    }
    public void onWebViewResume() {
    }
    public void sendEvent(String string, JSONObject jSONObject, IEmbedCallback iEmbedCallback) {
    }
}
