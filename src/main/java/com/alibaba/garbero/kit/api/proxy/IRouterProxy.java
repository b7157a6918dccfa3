package com.alibaba.garbero.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (garbero) SDK: IRouterProxy, with what the app calls. In src/main/java,
 * as it takes the project's own Page. */
public interface IRouterProxy {
    default void openURL(Context context, Page page, String url, Bundle options, Bundle params) {
    }
}
