/*
 * Every method here is a default with an empty body or one that returns null, false or 0, so an
 * implementer overrides only the calls it needs.
 */
package com.alibaba.ariver.app.api;

import android.os.Bundle;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: App, with what the app calls. */
public interface App extends DataNode {
    default void addOnAppInfoGetListener(OnAppInfoGetListener onAppInfoGetListener) {
    }
    default boolean backPressed() {
        return false;
    }
    default void exit() {
    }
    default Page getActivePage() {
        return null;
    }
    default int getAlivePageCount() {
        return 0;
    }
    default AppContext getAppContext() {
        return null;
    }
    default String getAppId() {
        return null;
    }
    default String getAppVersion() {
        return null;
    }
    default void pushChild(Page page) {
    }
    default int getChildCount() {
        return 0;
    }
    default RVEngine getEngineProxy() {
        return null;
    }
    default ExtensionManager getExtensionManager() {
        return null;
    }
    default int getIndexOfChild(Page page) {
        return 0;
    }
    default InstanceType getInstanceType() {
        return null;
    }
    default Page getPageByIndex(int value) {
        return null;
    }
    default Bundle getSceneParams() {
        return null;
    }
    default Bundle getStartParams() {
        return null;
    }
    default long getStartToken() {
        return 0;
    }
    default String getStartUrl() {
        return null;
    }
    default Object getTemplateId() {
        return null;
    }
    default void init(String string, Bundle bundle, Bundle bundle2) {
    }
    default boolean isDestroyed() {
        return false;
    }
    default boolean isExited() {
        return false;
    }
    default boolean isFirstPage() {
        return false;
    }
    default boolean isVelreRia() {
        return false;
    }
    default void pause() {
    }
    default void popPage(JSONObject jSONObject) {
    }
    default void popTo(int value, boolean flag, Object arg) {
    }
    default void pushPage(String string, Object arg, Object arg2) {
    }
    default void relaunchToUrl(String string, Bundle bundle, Bundle bundle2) {
    }
    default void removeChild(Page page) {
    }
    default void restartFromServer(Object arg) {
    }
    default void resume() {
    }
}
