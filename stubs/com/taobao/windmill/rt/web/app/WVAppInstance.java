package com.taobao.windmill.rt.web.app;

import com.taobao.windmill.rt.runtime.AppInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: WVAppInstance, with what the app calls. */
public class WVAppInstance extends AppInstance {
    public Object getRenderListener() {
        return null;
    }
    public void setTitleChangeListener(Object arg) {
    }

    public interface TitleChangeListener {
        void onTitleChanged(String string, String string2);
    }
}
