package com.alibaba.ariver.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseRenderImpl, with what the app calls. */
public class BaseRenderImpl implements Render {
    /** Counts the renders created; each one takes the next id. */
    public static final java.util.concurrent.atomic.AtomicInteger sRenderIdCounter = new java.util.concurrent.atomic.AtomicInteger();
    public BaseRenderImpl() {
    }
    private Activity activity;
    public BaseRenderImpl(RVEngine rVEngine, Activity activity, DataNode dataNode, CreateParams createParams) {
        this.activity = activity;
        sRenderIdCounter.incrementAndGet();
    }
    @Override
    public Activity getActivity() {
        return activity;
    }
    public void evaluateJavascript(String string) {
    }
    public void fireConfigEvent(String string, Object arg) {
    }
    public CommonBackPerform getBackPerform() {
        return null;
    }
    public Bitmap getCapture(int value) {
        return null;
    }
    public int getPageId() {
        return 0;
    }
    public RenderBridge getRenderBridge() {
        return null;
    }
    public int getScrollY() {
        return 0;
    }
    public Bundle getStartParams() {
        return null;
    }
    public String getUserAgent() {
        return null;
    }
    public View getView() {
        return null;
    }
    public void goBack(GoBackCallback goBackCallback) {
    }
    public void init() {
    }
    public void load(LoadParams loadParams) {
    }
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }
    public void onAttach(JSONObject jSONObject) {
    }
    public void onDestroy() {
    }
    public void onDetach(JSONObject jSONObject) {
    }
    public void onPause() {
    }
    public void onResume() {
    }
    public void onViewConfigChanged(TRWidgetInstance.ViewConfig viewConfig) {
    }
    public void onViewConfigChanged(Object arg) {
    }
    public void onVisibilityChanged(int value) {
    }
    public void runExit(ExitCallback exitCallback) {
    }
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
    }
    public void showErrorView(View view) {
    }
    public byte[] loadBytes(String dldPreUrl) {
        return null;
    }
}
