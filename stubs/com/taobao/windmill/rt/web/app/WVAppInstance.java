package com.taobao.windmill.rt.web.app;

import android.view.MotionEvent;
import android.view.View;
import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.common.WidgetError;
import com.taobao.windmill.rt.runtime.AppInstance;
import java.util.Map;

/** Stand-in for the mini-app bundle container (windmill) SDK: WVAppInstance, with what the app calls. */
public class WVAppInstance extends AppInstance {
    public com.taobao.windmill.rt.web.app.WVAppInstance.RenderListener getRenderListener() {
        return null;
    }
    public void setTitleChangeListener(Object arg) {
    }

    public interface RenderListener {
        void onAPICall(String string, JSONObject jSONObject);
        void onCreateAppContext(App app);
        void onDebugConsoleError(String string);
        void onDebugConsoleLog(String string);
        void onJSError(String string);
        void onRenderError(WidgetError widgetError, Map<String, String> map);
        void onRenderSuccess(View view);
        default void onTitleChanged(String string, String string2) {
        }
        void onWidgetClick(MotionEvent motionEvent);
        void onWidgetInit(boolean flag);
        void onWidgetTouch(JSONObject jSONObject);
    }

    public interface TitleChangeListener {
        void onTitleChanged(String string, String string2);
    }
}
