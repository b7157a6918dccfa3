/*
 * Only isTelvoTecOpenByAppKey and the three-argument updatePackRemote must be implemented; every
 * default does nothing or returns null.
 */
package com.alibaba.garbero.kit.api.proxy;

import android.os.Bundle;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * Stand-in for the mini-app container kit (garbero) SDK: IZCacheProxy, with what the app calls. Its default is the
 * kit's package-cache proxy in the tree.
 */
@DefaultImpl("com.alibaba.triver.kit.telvotec.ipc.TelvoTecProxy")
public interface IZCacheProxy {
    default String getMiniAppFilePathRemote(String string, String string2) {
        return null;
    }
    boolean isTelvoTecOpenByAppKey(String string);
    default void removeAZCacheRemote(String string) {
    }
    default void updatePackRemote(String string, Object arg, int value) {
    }
    default void setConfig(boolean enabled, String str) {
    }
    default void updatePackRemoteDiscOnly(AppModel telvotecInfo) {
    }
    default Bundle updatePackRemoteMainPkg(AppModel appModel, String appKey, String url, int webMaxAge) {
        return null;
    }
    default void updatePackRemoteDiscOnly(AppModel appModel, PluginModel pluginModel) {
    }
    default Bundle updatePackRemotePluginPkg(AppModel appModel, PluginModel pluginModel, String appKey, String url, int webMaxAge) {
        return null;
    }
    default void syncSubProcessConfig() {
    }
    Bundle updatePackRemote(String string, String string2, int value);
}
