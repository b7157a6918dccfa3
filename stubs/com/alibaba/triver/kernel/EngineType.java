package com.alibaba.triver.kernel;

/** Stand-in for the mini-app container kit (triver) SDK: EngineType, with what the app calls. */
public class EngineType {
    public static final String CANVAS = "canvas";
    public static final String MINIAPP = "miniapp";
    public static final com.alibaba.triver.kernel.EngineType MIX = new EngineType();
    public static final com.alibaba.triver.kernel.EngineType PHA = new EngineType();
    public static final boolean WIDGET = false;

    public static com.alibaba.triver.kernel.EngineType getEngineType(Object arg) {
        return null;
    }
    public Object name() {
        return null;
    }
    public static com.alibaba.triver.kernel.EngineType strToType(String string) {
        return null;
    }
}
