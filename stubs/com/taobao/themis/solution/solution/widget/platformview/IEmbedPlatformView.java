package com.taobao.themis.solution.solution.widget.platformview;
import com.taobao.android.weex_framework.MUSDKInstance;

import android.view.View;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container (themis) SDK: IEmbedPlatformView, with what the app calls. */
public interface IEmbedPlatformView {
    default void bindInstance(Object arg) {
    }
    void destroy();
    View getView();
    void receiveMessage(String string, JSONObject jSONObject);
    void recreateEmbedView();
    void renderView();
    void setEventDelegate(JSEventDelegate jSEventDelegate);
    void updateAttrs(JSONObject jSONObject);
    default void onSizeChanged(int w, int h, int oldW, int oldH) {
    }
    default void onWindowVisibilityChanged(int visibility) {
    }
    default void bindInstance(MUSDKInstance musdkInstance) {
    }
}
