/*
 * Builds the {"authSetting": {...}} object for the attached app. It reads the app's declared
 * scopes (from its model and plugin info) and looks up each stored answer in key-value storage
 * under the app's group.
 */
package com.alibaba.garbero.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.support.ui.auth.settings.StatusGetter;

import java.lang.ref.WeakReference;

import app.info2.StorageKeys;
import scope.ScopeProvider;

/**
 * The app's authorization setting as the settings page reads it: for each scope the app declares
 * and the user has answered, whether it was granted ("authSetting").
 */
public class PermissionSettingPointImpl {

    /**
     * Held weakly, so once the app is collected getSetting returns null, as if none were attached.
     */
    private WeakReference<App> node;

    public void setNode(WeakReference<App> node) {
        this.node = node;
    }

    /** Null while no app is attached. */
    public JSONObject getSetting(String scene, boolean withSubscriptions) {
        App app = node != null ? node.get() : null;
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        JSONObject authSetting = new JSONObject();
        // With no app model or no storage proxy the result is still {"authSetting": {}}, not null.
        if (appModel != null && storageProxy != null) {
            String group = StorageKeys.getStorageKey(appModel);
            for (String scope : ScopeProvider.getScopes(appModel, app.getData(DynamicPluginInfo.class))) {
                // A scope "x" is read under buildStorageKey(group, "xscope").
                String cache = storageProxy.getString(group, StatusGetter.buildStorageKey(group, scope + "scope"));
                if (!TextUtils.isEmpty(cache)) {
                    // Only the exact string "true" counts as granted; "false" or "TRUE" map to
                    // false. Scopes with no stored answer are left out.
                    authSetting.put(scope, "true".equals(cache));
                }
            }
        }
        JSONObject setting = new JSONObject();
        setting.put("authSetting", authSetting);
        return setting;
    }
}
