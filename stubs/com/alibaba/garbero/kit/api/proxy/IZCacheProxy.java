package com.alibaba.garbero.kit.api.proxy;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kit (garbero) SDK: IZCacheProxy, with what the app calls. */
public interface IZCacheProxy {
    default String getMiniAppFilePathRemote(String string, String string2) {
        return null;
    }
    default void removeAZCacheRemote(String string) {
    }
    default void updatePackRemote(String string, Object arg, int value) {
    }
    default void updatePackRemoteDiscOnly(AppModel appModel) {
    }
    default void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
    }
}
