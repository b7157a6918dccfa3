package com.alibaba.triver.cannal_engine.utils;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetInitUtils, with what the app calls. */
public class WidgetInitUtils {
    public static void init(Object arg, Object arg2) {
    }
}
