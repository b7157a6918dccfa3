/*
 * Exposes two filtered bridge actions to a mini-app, both run on the normal executor.
 * getMiniAppTrackInfo reads user tracking identifiers cached in key-value storage under the app's
 * id and answers through the bound callback. needShowAuthSettingEntry reports whether the
 * authorization settings entry should be shown, returning its BridgeResponse under AutoCallback.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 授权设置入口
 */
public class AuthorizeSettingBridge implements BridgeExtension {
    /**
     * Storage keys in the per-app namespace: the short record supplies uid, unick and usite, the
     * long record luid, lunick and lusite. They are public and non-final, so any code can reassign
     * them.
     */
    public static String LONG_LOCAL_UID_KEY = "LONG_LOCAL_UID_KEY";
    public static String SHORT_LOCAL_UID_KEY = "SHORT_LOCAL_UID_KEY";

    public AuthorizeSettingBridge() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.NORMAL)
    public void getMiniAppTrackInfo(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        // With no storage proxy registered, the method returns without calling the callback, so
        // the caller gets no response at all.
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        if(kvStorageProxy!=null) {
            JSONObject resultJson = new JSONObject();
            // success is true whenever storage exists; a missing record only leaves its fields out
            // of result.
            resultJson.put("success", true);
            JSONObject trackInfo = new JSONObject();
            String shortInfo = kvStorageProxy.getString(app.getAppId(), SHORT_LOCAL_UID_KEY);
            if(!TextUtils.isEmpty(shortInfo)) {
                // Each stored value is parsed as a JSON object, and only the three named fields
                // are copied from it.
                JSONObject shortJSON = JSON.parseObject(shortInfo);
                trackInfo.put("uid", shortJSON.get("uid"));
                trackInfo.put("unick", shortJSON.get("unick"));
                trackInfo.put("usite", shortJSON.get("usite"));
            }
            String longInfo = kvStorageProxy.getString(app.getAppId(), LONG_LOCAL_UID_KEY);
            if(!TextUtils.isEmpty(longInfo)) {
                JSONObject longInfoJSON = JSON.parseObject(longInfo);
                trackInfo.put("luid", longInfoJSON.get("luid"));
                trackInfo.put("lunick", longInfoJSON.get("lunick"));
                trackInfo.put("lusite", longInfoJSON.get("lusite"));
            }
            // miniapp_id is added even when neither record exists, e.g. an app with no stored data
            // yields success true and a result holding only miniapp_id.
            trackInfo.put("miniapp_id", app.getAppId());
            resultJson.put("result", trackInfo);
            callback.sendJSONResponse(resultJson);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.NORMAL)
    @AutoCallback
    public BridgeResponse needShowAuthSettingEntry(@BindingNode(App.class) App app,
                                                   @BindingApiContext ApiContext apiContext) {
        if (app == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        try {
            DynamicPluginInfo dynamicPluginInfo = (DynamicPluginInfo) app.getData(DynamicPluginInfo.class);
            // The entry is shown only when collecting status items from the app model and plugin
            // info, with the last argument false, yields a non-empty list.
            boolean needShow =
                    !StatusGetter.collectStatusItems(app.getData(AppModel.class), dynamicPluginInfo, false).isEmpty();
            JSONObject result = new JSONObject();
            if (needShow) {
                result.put("needShow", true);
            } else {
                result.put("needShow", false);
            }
            return new BridgeResponse(result);
        } catch (Exception e) {
        }
        // A null app, or any exception while collecting, ends here as UNKNOWN_ERROR.
        return BridgeResponse.UNKNOWN_ERROR;
    }
}
