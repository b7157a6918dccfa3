package com.alibaba.triver.triver_worker.dortalia;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: GetShopPluginResourcePoint, with what the app calls. */
public interface GetShopPluginResourcePoint extends Extension {
    default String getPluginWorkerIndexJs(String string) {
        return null;
    }
}
