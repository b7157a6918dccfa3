package com.taobao.windmill.rt.web.app;

import com.taobao.windmill.rt.runtime.AppInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: WVAppInstance, with what the app calls. */
public class WVAppInstance extends AppInstance {
    public com.taobao.windmill.rt.web.app.WVAppInstance.RenderListener getRenderListener() {
        return null;
    }
    public void setTitleChangeListener(Object arg) {
    }

    public interface RenderListener {
        default void onTitleChanged(String string, String string2) {
        }
    }

    public interface TitleChangeListener {
        void onTitleChanged(String string, String string2);
    }
}
