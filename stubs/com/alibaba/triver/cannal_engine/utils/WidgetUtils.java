package com.alibaba.triver.cannal_engine.utils;

import android.os.Bundle;
import android.os.Parcelable;
import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.cannal_engine.scene.WidgetStartParams;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetUtils, with what the app calls. */
public class WidgetUtils {
    public static void addFirstScreenMonitorData(Object arg, Parcelable parcelable) {
    }
    public static void bindMonitorData(Object arg, Parcelable parcelable) {
    }
    public static Bundle buildRenderBundle(WidgetStartParams widgetStartParams) {
        return null;
    }
    public static String buildWidgetUrl(Object arg, Object arg2, Object arg3, Boolean booleanValue) {
        return null;
    }
    public static <R> R findWidgetInstance(App app) {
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
    public static void recordPixelCount(Object arg, Parcelable parcelable) {
    }
}
