package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppUtils, with what the app calls. */
public class AppUtils {
    public static void sendToApp(App app, String string, Object arg, SendToRenderCallback sendToRenderCallback) {
    }
}
