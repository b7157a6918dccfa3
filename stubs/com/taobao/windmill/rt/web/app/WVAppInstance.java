package com.taobao.windmill.rt.web.app;

import android.view.ViewGroup;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.rt.runtime.AppInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: WVAppInstance, with what the app calls. */
public class WVAppInstance extends AppInstance {
    public com.taobao.windmill.rt.web.app.WVAppInstance.RenderListener getRenderListener() {
        return null;
    }
    public void setTitleChangeListener(Object arg) {
    }

    public interface RenderListener {
        default void onAPICall(String string, JSONObject jSONObject) {
        }
        default void onDebugConsoleLog(String string) {
        }
        default void onJSError(String string) {
        }
        default void onRenderError(Object arg, Object arg2) {
        }
        default void onRenderSuccess(ViewGroup viewGroup) {
        }
        default void onTitleChanged(String string, String string2) {
        }
    }

    public interface TitleChangeListener {
        void onTitleChanged(String string, String string2);
    }
}
