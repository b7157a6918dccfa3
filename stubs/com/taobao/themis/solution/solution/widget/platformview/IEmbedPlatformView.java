package com.taobao.themis.solution.solution.widget.platformview;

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
}
