package com.alibaba.triver.cannal_engine.utils;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.cannal_engine.scene.WidgetStartParams;
import com.taobao.windmill.rt.runtime.AppInstance;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetUtils, with what the app calls. */
public class WidgetUtils {
    public static Bundle buildRenderBundle(WidgetStartParams widgetStartParams) {
        return null;
    }
    public static String buildWidgetUrl(Object arg, Object arg2, Object arg3, Boolean booleanValue) {
        return null;
    }
    public static AppInstance findWidgetInstance(App app) {
        return null;
    }
    public static Object getMainContextOptions() {
        return null;
    }
    public static String getRenderMode(App app) {
        return null;
    }
    public static String getRenderModeConfig(App app) {
        return null;
    }
    public static <R> R getWidgetInstance(App app) {
        return null;
    }
    public static Boolean isDebugSceneParams(Object arg) {
        return null;
    }
    public static boolean isValidSceneParams(String string) {
        return false;
    }
}
