package com.alibaba.triver.kernel;

/** Stand-in for the mini-app container kit (triver) SDK: EngineType, with what the app calls. */
public enum EngineType {
    MINIAPP, WIDGET, CANVAS, PHA, MIX;
    public static com.alibaba.triver.kernel.EngineType getEngineType(Object arg) {
        return null;
    }
    public static com.alibaba.triver.kernel.EngineType strToType(String string) {
        return null;
    }
}
