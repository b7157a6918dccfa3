/*
 * Handles WindVane JavaScript calls for mini-app authorization, keyed by the appKey and appId in
 * the JSON arguments. Three actions query or change authorization: reading all auth records on the
 * network executor, listing associated apps, and updating scope status through AuthStore. The
 * fourth action, deauthorizeAll, sends a batch-cancel MTOP request. Its DeauthorizeCallback later
 * calls back into this plugin's clearFailureScopeList and clearTopScope to remove locally stored
 * failure, token and scope entries.
 */
package com.alibaba.triver.inside.impl.jswindwane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.support.ui.auth.newsetting.model.ScopeSettingEntity;
import com.alibaba.garbero.support.ui.auth.settings.StatusUpdaterNew;

import java.util.List;
import java.util.Set;

import authapps.AuthAppRegistry;

import authstore.AuthStore;

import app.info2.AuthSkipHelper;
import app.info2.StorageKeys;

/**
 * 获取授权
 */
public class GarberoAuthJsPlugin extends WVApiPlugin {

    /**
     * Returns false for a null callback, an empty action, a missing webview or an unknown action;
     * the three named checks also log the problem. Every known action returns true, even when it
     * reports an error through the callback.
     */
    @Override
    public boolean execute(String action, String jsonStr, final WVCallBackContext wvCallBackContext) {
        if (wvCallBackContext == null) {
            RVLogger.e("GarberoAuthJsPlugin", "execute: wvCallBackContext is null");
            return false;
        }
        if (TextUtils.isEmpty(action)) {
            wvCallBackContext.error("invalid action");
            RVLogger.e( "GarberoAuthJsPlugin", "execute: action is null");
            return false;
        }
        if (wvCallBackContext.getWebview() == null) {
            wvCallBackContext.error("system error");
            RVLogger.e( "GarberoAuthJsPlugin", "execute: wvCallBackContext.getWebview() is null");
            return false;
        }
        // Unparseable or null JSON falls back to an empty object, so appKey and appId become null
        // and each action decides how to handle that.
        JSONObject jsData;
        try {
            jsData = JSON.parseObject(jsonStr);
        } catch (Throwable e) {
            jsData = new JSONObject();
        }
        if (jsData == null) {
            jsData = new JSONObject();
        }
        final String appKey = jsData.getString("appKey");
        final String appId = jsData.getString("appId");
        switch (action) {
            case "getAuthAll": {
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
                    // The query runs on the network executor, so the answer reaches JavaScript
                    // asynchronously after execute has already returned true.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                        @Override
                        public void run() {
                            // Serializing and reparsing turns whatever queryAuth returns into a
                            // JSONArray, which is then sent as a JSON string under "data".
                            JSONArray result = JSON.parseArray(JSON.toJSONString(AuthStore.queryAuth(appKey, appId, "client-vision", null)));
                            WVResult success = new WVResult();
                            success.setSuccess();
                            success.addData("data", result.toJSONString());
                            wvCallBackContext.success(success);
                        }
                    });
                } else {
                    sendError(wvCallBackContext);
                }
                return true;
            }
            case "getAuthorizeAssociatedApps": {
                JSONArray appInfos = AuthAppRegistry.getAssociatedApps();
                WVResult success = new WVResult("HY_SUCCESS");
                success.addData("appInfos", appInfos);
                // Unlike the other actions, this one sends a preformatted JSON string rather than
                // the WVResult object.
                wvCallBackContext.success(success.toJsonString());
                return true;
            }
            case "updateAuthStatus": {
                final String scopes = jsData.getString("scopes");
                List<ScopeSettingEntity> list;
                // A missing scopes value reports an error without a message, yet still returns
                // true because the action was recognized.
                if (TextUtils.isEmpty(scopes)) {
                    wvCallBackContext.error();
                    return true;
                }
                list = JSON.parseArray(scopes, ScopeSettingEntity.class);
                // The outcome arrives through the StatusUpdaterNew callback, and a failure's
                // message is not forwarded to JavaScript.
                AuthStore.updateAuth(appKey, appId, list, "miniapp-vision", new StatusUpdaterNew.Callback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (!success) {
                            wvCallBackContext.error();
                            return;
                        }
                        WVResult successData = new WVResult();
                        successData.setSuccess();
                        successData.addData("data", "success");
                        wvCallBackContext.success(successData);
                    }
                }, null, null, null);
                return true;
            }
            case "deauthorizeAll": {
                deauthorizeAll(appId, appKey, jsData, wvCallBackContext);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a batch-cancel MTOP request whose "scopesAuth" field is a one-element array holding
     * the whole incoming JSON object. DeauthorizeCallback then handles the reply.
     */
    private void deauthorizeAll(final String appId, final String appKey, JSONObject jsData, final WVCallBackContext wvCallBackContext) {
        final SendMtopParams params = new SendMtopParams(appId, null);
        params.api = "mtop.taobao.openlink.miniapp.auth.batch.cancel";
        params.needLogin = false;
        params.v = "1.0";
        JSONArray scopesAuth = new JSONArray();
        scopesAuth.add(jsData);
        params.addData("scopesAuth", scopesAuth.toJSONString());
        final String scopeType = jsData.getString("type");

        // Platform scope keys are cleared before the request is sent, so they stay cleared even if
        // the server call fails.
        if ("platform".equals(scopeType)) {
            clearSceneCodeScope(appId);
        }
        RVProxy.get(IMtopProxy.class).requestInnerAsync(params, new DeauthorizeCallback(this, scopeType, appId, appKey, wvCallBackContext));
    }


    public void clearSceneCodeScope(String appId) {
        StorageKeys.clearScopeKeys(appId);
    }

    public void clearSceneCodeAppId(String appId) {
        AuthSkipHelper.clearSceneScope(appId);
    }

    /**
     * Reports missing identifiers with a fixed message under "message".
     */
    public void sendError(WVCallBackContext callBackContext) {
        WVResult error = new WVResult();
        error.addData("message", "empty appKey or empty appId");
        callBackContext.error(error);
    }

    /**
     * 清除已失败的授权，回位到默认状态
     */
    public void clearFailureScopeList(String appId) {
        // The key joins the prefix, appId and user id with no separator; for example, appId "a1"
        // and user "u9" give "key_auth_failurea1u9", stored under namespace appId.
        KVStorageProxy kvStorage = RVProxy.get(KVStorageProxy.class);
        String ucKey = RVProxy.get(RVAccountService.class).getUserId(null);
        String savedKey = "key_auth_failure" + appId + ucKey;
        kvStorage.remove(appId, savedKey);
    }

    /**
     * 清除本地缓存的token和各scope授权
     */
    public void clearTopScope(String appId, String scene) {
        // When KV storage is unavailable, nothing is cleared.
        KVStorageProxy kvStorage = RVProxy.get(KVStorageProxy.class);
        if (kvStorage != null) {
            // The app-level token key is derived from appId plus "token" and is removed only when
            // AuthStore returns a non-empty key for it.
            if (!TextUtils.isEmpty(AuthStore.getTokenKey(appId, appId + "token"))) {
                kvStorage.remove(appId, AuthStore.getTokenKey(appId, appId + "token"));
            }
            Set<String> scopes = AuthStore.getScopeKeys(appId, scene);
            if (scopes.size() > 0) {
                // For each stored scope of the scene, both its scope entry and its
                // "scope"-suffixed token entry are removed, and each is skipped when its key is
                // empty.
                for (String scope : scopes) {
                    if (!TextUtils.isEmpty(AuthStore.getScopeKey(appId, scene, scope))) {
                        kvStorage.remove(appId, AuthStore.getScopeKey(appId, scene, scope));
                    }
                    if (!TextUtils.isEmpty(AuthStore.getTokenKey(appId, scope + "scope"))) {
                        kvStorage.remove(appId, AuthStore.getTokenKey(appId, scope + "scope"));
                    }
                }
            }
        }
    }
}
