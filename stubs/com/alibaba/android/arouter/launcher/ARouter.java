// Stand-in for the ARouter routing SDK (outside code that no registry serves): ARouter, with only what the app calls.
package com.alibaba.android.arouter.launcher;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    public static ARouter getInstance() { return INSTANCE; }

    public void navigation(Class p0) { }
    public Object build(String p0) { return null; }
}
