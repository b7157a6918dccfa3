package com.alibaba.triver.basic.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: ILogNetworkPoint, with what the app calls. */
public interface ILogNetworkPoint extends Extension {
    default void onHttpCacheHit(Object arg, Object arg2, boolean flag) {
    }
    default void onHttpRequestCost(String string, App app, long value) {
    }
}
