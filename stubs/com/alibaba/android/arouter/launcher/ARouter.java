// Stand-in for the ARouter routing SDK (outside code that no registry serves): ARouter, with only what the app calls.
// No route or provider is registered with it, so a service lookup gives null and a postcard opens nothing.
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.Postcard;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    public static ARouter getInstance() { return INSTANCE; }

    public <T> T navigation(Class<? extends T> service) { return null; }
    public Postcard build(String path) { return new Postcard(path); }
}
