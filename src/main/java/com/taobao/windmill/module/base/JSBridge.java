package com.taobao.windmill.module.base;

/**
 * A module a mini-app page's script calls through its {@link JSBridgeMethod} methods; told of the
 * page's life so it can pause or free what it holds.
 */
public abstract class JSBridge {
    public void onPause() {
    }

    public void onStop() {
    }

    public void onPageHide() {
    }

    public void onDestroy() {
    }
}
