package com.alibaba.garbero.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the mini-app container kit (garbero) SDK: IRouterProxy, with what the app calls. */
public interface IRouterProxy {
    default void openURL(Context context, Object arg, String string, Object arg2, Bundle bundle) {
    }
}
