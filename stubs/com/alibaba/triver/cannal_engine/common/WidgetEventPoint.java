package com.alibaba.triver.cannal_engine.common;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetEventPoint, with what the app calls. */
public interface WidgetEventPoint extends Extension {
    default void onAttach(App app, JSONObject jSONObject) {
    }
    default void onDetach(App app, JSONObject jSONObject) {
    }
    default void onException(Object arg, String string, String string2, String string3) {
    }
    default void onVisibilityChanged(App app, int value) {
    }
}
