package com.alibaba.triver.garbero_render.render;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;

import java.util.Set;

/** Stand-in for the mini-app container kit (triver) SDK: WMLTRWebView, with what the app calls. */
public class WMLTRWebView extends FrameLayout {
    public WMLTRWebView(Context context) {
        super(context);
    }
    public WMLTRWebView(Object arg) {
        super((Context) null);
    }
    public WMLTRWebView(Context context, Page page) {
        super(context);
    }
    private boolean preload;

    public boolean coreDispatchTouchEvent(MotionEvent motionEvent) {
        return false;
    }
    public void destroy() {
    }
    public Set<String> getAlreadyLoadedPluginUrlSet() {
        return null;
    }
    public View getCoreView() {
        return null;
    }
    public String getLoadedPluginVersion(String string) {
        return null;
    }
    public Object getUserAgentString() {
        return null;
    }
    public void injectJsEarly(String string) {
    }
    public boolean isPreload() {
        return preload;
    }
    public boolean isThisPluginPreloaded(String string) {
        return false;
    }
    public void loadUrl(String string) {
    }
    public void setPreInitState(boolean flag) {
    }
    public void setPreload(boolean flag) {
        this.preload = flag;
    }
    public void setWebViewClient(WVUCWebViewClient wVUCWebViewClient) {
    }
}
