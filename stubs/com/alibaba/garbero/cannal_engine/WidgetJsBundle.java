package com.alibaba.garbero.cannal_engine;

/** Stand-in for the mini-app container kit (garbero) SDK: WidgetJsBundle, with what the app calls. */
public class WidgetJsBundle {
    public byte[] fetch(String jsVersion) {
        return null;
    }
    public byte[] loadBytes(String scriptKey) {
        return null;
    }
    public byte[] readBytes(String pkgName) {
        return null;
    }
}
