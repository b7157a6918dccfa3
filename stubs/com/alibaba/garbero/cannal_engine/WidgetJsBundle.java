/*
 * Every byte, string and object getter here gives null, and the constructors and setRealName keep
 * nothing they are given.
 */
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
    public WidgetJsBundle() {
    }
    public WidgetJsBundle(Object arg, Object arg2, Object arg3, String string, String string2) {
    }
    public String getContent() {
        return null;
    }
    public Object getExecuteType() {
        return null;
    }
    public String getFileName() {
        return null;
    }
    public String getName() {
        return null;
    }
    public byte[] getScriptBytes() {
        return null;
    }
    public Object load(String string) {
        return null;
    }
    public Object loadScript(String string) {
        return null;
    }
    public void setRealName(String string) {
    }

    public static class ExecuteType {
    }

    public static class ScriptType {
    }
}
