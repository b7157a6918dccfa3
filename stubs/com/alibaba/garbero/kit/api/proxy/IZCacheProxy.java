package com.alibaba.garbero.kit.api.proxy;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kit (garbero) SDK: IZCacheProxy, with what the app calls. */
public interface IZCacheProxy {
    default String getMiniAppFilePathRemote(String string, String string2) {
        return null;
    }
    boolean isTelvoTecOpenByAppKey(String string);
    default void removeAZCacheRemote(String string) {
    }
    void setConfig(boolean flag, String string);
    void syncSubProcessConfig();
    Bundle updatePackRemote(String string, String string2, int value);
    default void updatePackRemoteDiscOnly(AppModel appModel) {
    }
    default void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
    }
    Bundle updatePackRemoteMainPkg(AppModel appModel, String string, String string2, int value);
    Bundle updatePackRemotePluginPkg(AppModel appModel, PluginModel pluginModel, String string, String string2, int value);
}
