/*
 * Applies a user's edits to a mini-app's permission switches on a network executor thread and
 * reports one combined success flag to a callback. syncAuthStatus sorts the edited entities by
 * auth type. Device permissions go straight to AuthenticationProxy. User-info scopes go through
 * updateAuthScopes, or through invalidateAccessToken when nothing is granted. Subscription items
 * become a JSON diff sent by notifyResourceAuthChange. Scope flags and the cached access token
 * share KVStorageProxy entries keyed through StorageKeys, so updateAuthScopes and
 * invalidateAccessToken read and remove the same token entry.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AuthUtils;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.shop.sellercenter.R;

import app.info2.StorageKeys;
import app.util3.TalrenorAppHelper;
import miniapp.header.MiniAppHeaders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理和更新权限状态的类
 *
 */
public class StatusUpdaterNew {


    /**
     * Receives the combined outcome of syncAuthStatus; opDisplayName is always the
     * system-error-and-retry resource string, supplied even when success is true.
     */
    public interface Callback {
        void onResult(boolean success, String opDisplayName);
    }


    /**
     * 根据传入的更新列表，重新设置对应权限状态
     */
    public void syncAuthStatus(final App app, final List<AuthStatusEntity> entityList, final Callback callback) {
        // All work, including the blocking network requests in the helper methods, runs on the
        // NETWORK executor, so syncAuthStatus returns at once and callback is invoked from that
        // worker thread rather than the caller's.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null entityList skips everything, and in that case the callback is never
                    // called.
                    if (entityList != null) {
                        // result starts true; a failed user-info update clears it, and the
                        // resource notification outcome is ANDed into it.
                        boolean result = true;
                        List<AuthStatusEntity> deviceStatus = new ArrayList<>();
                        List<AuthStatusEntity> userInfoStatus = new ArrayList<>();
                        List<AuthStatusEntity> subscribeStatus = new ArrayList<>();
                        boolean hasUserInfoChange = false;
                        boolean hasSubscribeChange = false;
                        // An expanded top-level entity counts as edited and is bucketed by type;
                        // Device and UserInfo entities are collapsed here, while Subscribe ones
                        // keep the flag until the JSON build resets it.
                        for (AuthStatusEntity status : entityList) {
                            //根据每个权限的类型来分离出不同类型的权限状态
                            if (status.isExpanded()) {
                                if (status.getAuthType() == AuthStatusEntity.AuthType.Device) {
                                    deviceStatus.add(status);
                                    status.setExpanded(false);
                                } else if (status.getAuthType() == AuthStatusEntity.AuthType.UserInfo) {
                                    hasUserInfoChange = true;
                                    userInfoStatus.add(status);
                                    status.setExpanded(false);
                                } else if (status.getAuthType() == AuthStatusEntity.AuthType.Subscribe) {
                                    hasSubscribeChange = true;
                                    subscribeStatus.add(status);
                                }
                            } else {
                                // A collapsed parent is still queued as a subscription change if
                                // any child is expanded; break makes sure the parent is added once
                                // even when several children changed.
                                if (status.getChildren() != null && !status.getChildren().isEmpty()) {
                                    for (AuthStatusEntity res : status.getChildren()) {
                                        if (res.isExpanded()) {
                                            hasSubscribeChange = true;
                                            subscribeStatus.add(status);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Device permissions are written per scope for the current user id; no
                        // result is checked, so they never affect result.
                        if (!deviceStatus.isEmpty()) {
                            //更新设备权限状态
                            AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
                            String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                            for (AuthStatusEntity status : deviceStatus) {
                                authenticationProxy.setPermissionState(userId, app.getAppId(), app, status.getScopeName(),
                                        null, status.isChecked());
                            }
                        }
                        // Both lists hold scope names; for example, UserInfo entities A checked
                        // and B unchecked give grant [A] and revoke [B].
                        List<String> authScopeToGrant = new ArrayList<>();
                        List<String> authScopeToRevoke = new ArrayList<>();
                        if(hasUserInfoChange){
                            // Scans the whole entityList, not just userInfoStatus, so every
                            // UserInfo entity is sent with its current isChecked() value, including ones
                            // whose isExpanded() is false.
                            for(AuthStatusEntity status : entityList){
                                if (status.getAuthType() == AuthStatusEntity.AuthType.UserInfo) {
                                    if(status.isChecked()){
                                        authScopeToGrant.add(status.getScopeName());
                                    }else{
                                        authScopeToRevoke.add(status.getScopeName());
                                    }
                                }
                            }
                        }
                        // Any grant sends both lists through updateAuthScopes; only when nothing
                        // is granted but something is revoked is the whole token invalidated
                        // instead. Example: grant [A], revoke [B] calls updateAuthScopes, while
                        // grant [], revoke [B] calls invalidateAccessToken.
                        if (!authScopeToGrant.isEmpty()){
                            boolean updateSuccess = updateScopesFor(StatusUpdaterNew.this,
                                    app, authScopeToGrant, authScopeToRevoke);
                            if(!updateSuccess){
                                // On failure only the edited UserInfo entities are toggled back: a
                                // revoked one becomes checked again and a granted one unchecked.
                                for(AuthStatusEntity status : userInfoStatus){
                                    if(authScopeToRevoke.contains(status.getScopeName())){
                                        status.setChecked(true);
                                    }else if(authScopeToGrant.contains(status.getScopeName())){
                                        status.setChecked(false);
                                    }
                                }
                                result = false;
                            }
                        }else if(!authScopeToRevoke.isEmpty()){
                            boolean updateSuccess = invalidateAccessToken(app);
                            if(updateSuccess){
                                // After the token is gone, each revoked scope's stored flag
                                // becomes "false"; the flags of other scopes keep their stored
                                // value.
                                for(AuthStatusEntity status : entityList){
                                    if(authScopeToRevoke.contains(status.getScopeName())){
                                        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
                                        if (storageProxy != null) {
                                            storageProxy.putString(StorageKeys.getStorageId(app), StorageKeys.getKey(app, status.getScopeName() + "scope"), "false");
                                        }
                                    }
                                }
                            }else{
                                // A failed invalidation re-checks the revoked entities so they
                                // again show the granted state.
                                for(AuthStatusEntity status : userInfoStatus){
                                    if(authScopeToRevoke.contains(status.getScopeName())){
                                        status.setChecked(true);
                                    }
                                }
                                result = false;
                            }
                        }

                        // Each subscribe entity yields an object with domainKey and an accept or
                        // reject status. Example: parent X checked, with child r1 checked and
                        // child r2 unchecked, gives
                        // {"domainKey":"X","status":"accept","resourceItems":[{"resourceKey":"r1","status":"accept"},{"resourceKey":"r2","status":"reject"}]}.
                        JSONArray resourceAuthStatusDiffArray = new JSONArray();
                        if (hasSubscribeChange) {
                            for (AuthStatusEntity status : subscribeStatus) {
                                JSONObject authStatusDiffItem = new JSONObject();
                                authStatusDiffItem.put("domainKey", status.getScopeName());
                                if (status.isChecked()) {
                                    authStatusDiffItem.put("status", "accept");
                                } else {
                                    authStatusDiffItem.put("status", "reject");
                                }
                                resourceAuthStatusDiffArray.add(authStatusDiffItem);
                                // Clearing the expanded flags here means a later sync treats these
                                // items as unchanged unless they are edited again.
                                if (status.isExpanded()) {
                                    status.setExpanded(false);
                                }
                                // All children are listed, not only those whose isExpanded() is true. isChecked()
                                // true maps to accept and false to reject, the same as for the
                                // parent.
                                if (status.getChildren() != null && !status.getChildren().isEmpty()) {
                                    JSONArray resourceItems = new JSONArray();
                                    for (AuthStatusEntity res : status.getChildren()) {
                                        JSONObject resourceItem = new JSONObject();
                                        resourceItem.put("resourceKey", res.getScopeName());
                                        if (res.isChecked()) {
                                            resourceItem.put("status", "accept");
                                        } else {
                                            resourceItem.put("status", "reject");
                                        }
                                        resourceItems.add(resourceItem);
                                        if (res.isExpanded()) {
                                            res.setExpanded(false);
                                        }
                                    }
                                    authStatusDiffItem.put("resourceItems", resourceItems);
                                }
                            }
                        }

                        // The notify call runs only for a non-empty array, and its outcome is
                        // ANDed in, so a subscription failure reports false even if the other
                        // updates succeeded.
                        if (!resourceAuthStatusDiffArray.isEmpty()) {
                            boolean notifyResourceSuccess = notifyResourceAuthChange(app, resourceAuthStatusDiffArray);
                            result &= notifyResourceSuccess;
                        }
                        // The callback gets result together with the same error-message string in
                        // every case.
                        callback.onResult(result, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(
                                R.string.garbero_system_error_and_retry));
                    }
                } catch (Throwable e) {
                    // Any exception is logged, and the callback is then called with false.
                    String error = Log.getStackTraceString(e);
                    RVLogger.w(error);
                    callback.onResult(false, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(
                            R.string.garbero_system_error_and_retry));
                }
            }
        });
    }

    /**
     * 更新用户信息授权范围（授权，拒绝某些授权，同时撤回某些授权）
     * 如果当前没有可用token，就申请新的token
     * @param app 小程序实例
     * @param grantScopes 要授权的范围
     * @param revokeScopes 要撤回的范围
     * @return 授权撤回是否成功
     */
    public final boolean updateAuthScopes(App app, List<String> grantScopes, List<String> revokeScopes){
        // Without an AppModel no key prefix or request can be built, so this reports failure
        // without touching storage.
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        KVStorageProxy proxy = RVProxy.get(KVStorageProxy.class);
        // The cached token is a JSON string stored under the app's key prefix plus "token";
        // invalidateAccessToken and the expired-token branches below remove this same key.
        String json = proxy.getString(StorageKeys.getStorageId(app),
                StorageKeys.getKey(app, StorageKeys.getKeyPrefix(appModel) + "token"));
        TBAccessToken tbAccessToken = null;
        if (!TextUtils.isEmpty(json)) {
            tbAccessToken = new TBAccessToken(json);
        }
        // With no token, or one whose isFailure() is true, a new token is requested for
        // grantScopes only; otherwise the existing accessToken is used to send the full grant and
        // revoke diff.
        if(tbAccessToken == null || tbAccessToken.isFailure()) {
            // 没有可用token，申请新的token
            SendMtopRequestClient.RequestOptions loginRequestOptions = new SendMtopRequestClient.RequestOptions();
            loginRequestOptions.appModel = appModel;
            JSONArray array = new JSONArray();
            // Only grant scopes go into authScopes; revoke scopes are applied only to local
            // storage after a successful token fetch.
            array.addAll(grantScopes);
            loginRequestOptions.putExtra("authScopes", array.toJSONString());
            loginRequestOptions.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            AuthUtils.setInstanceSite(loginRequestOptions, app, "");
            loginRequestOptions.needLogin = true;
            loginRequestOptions.version = "1.0";
            // sceneId from the start params is forwarded when present, and mainAppId from
            // extendInfos.authInfo.authAppId is added only when a sceneId exists too.
            if(app.getStartParams() != null){
                String sceneID = TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(), "sceneId");
                if(!TextUtils.isEmpty(sceneID)){
                    loginRequestOptions.putExtra("sceneId", sceneID);
                }
                if(!TextUtils.isEmpty(sceneID) && appModel.getExtendInfos() != null) {
                    JSONObject authInfo = appModel.getExtendInfos().getJSONObject("authInfo");
                    if (authInfo != null) {
                        String mainAppId = authInfo.getString("authAppId");
                        if (!TextUtils.isEmpty(mainAppId)) {
                            loginRequestOptions.putExtra("mainAppId", mainAppId);
                        }
                    }
                }
            }
            SendMtopRequestClient requestClient = new SendMtopRequestClient();
            // requestSync blocks the calling thread, which is why syncAuthStatus runs on the
            // network executor.
            SendMtopRequestClient.MtopResult mtopResult = requestClient.requestSync(app, null, loginRequestOptions);

            // The response data is stored verbatim as the new token JSON, and an empty or
            // unparsable object counts as failure. Scope flags are written only when
            // KVStorageProxy is available, yet true is returned either way.
            if (mtopResult.success && mtopResult.data != null) {
                JSONObject token = JSON.parseObject(mtopResult.data);
                if (token != null && !token.isEmpty()) {
                    KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
                    if (storageProxy != null) {
                        storageProxy.putString(StorageKeys.getStorageId(app),
                                StorageKeys.getKey(app, StorageKeys.getKeyPrefix(appModel) + "token"),
                                token.toJSONString());
                        for(String scope : grantScopes){
                            storageProxy.putString(StorageKeys.getStorageId(app), StorageKeys.getKey(app, scope + "scope"), "true");
                        }
                        for(String revokeScope : revokeScopes){
                            storageProxy.putString(StorageKeys.getStorageId(app), StorageKeys.getKey(app, revokeScope + "scope"), "false");
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        String accessToken = tbAccessToken.accessToken;
        SendMtopRequestClient.RequestOptions requestOptions = new SendMtopRequestClient.RequestOptions();
        // Scopes map to booleans; grant [A] with revoke [B] gives {"A":true,"B":false}. A scope in
        // both lists ends up false because the revoke loop writes second.
        JSONObject scopeAuthDiffs = new JSONObject();
        for(String grantedScope : grantScopes){
            scopeAuthDiffs.put(grantedScope, true);
        }
        for(String revokedScope : revokeScopes){
            scopeAuthDiffs.put(revokedScope, false);
        }
        requestOptions.putExtra("scopeAuthDiffs", scopeAuthDiffs.toJSONString());
        requestOptions.putExtra("accessToken", accessToken);
        AuthUtils.setInstanceSite(requestOptions, app, "");
        requestOptions.api = "mtop.taobao.miniapp.auth.change";
        requestOptions.needLogin = true;
        requestOptions.version = "1.0";
        requestOptions.appModel = appModel;
        if(app.getStartParams() != null){
            String sceneID = TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(), "sceneId");
            if(!TextUtils.isEmpty(sceneID)){
                requestOptions.putExtra("sceneId", sceneID);
            }
            if(!TextUtils.isEmpty(sceneID) && appModel.getExtendInfos() != null) {
                JSONObject authInfo = appModel.getExtendInfos().getJSONObject("authInfo");
                if (authInfo != null) {
                    String mainAppId = authInfo.getString("authAppId");
                    if (!TextUtils.isEmpty(mainAppId)) {
                        requestOptions.putExtra("mainAppId", mainAppId);
                    }
                }
            }
        }

        SendMtopRequestClient requestClient = new SendMtopRequestClient();
        SendMtopRequestClient.MtopResult mtopResult = requestClient.requestSync(app, null, requestOptions);
        // On success the stored scope flags mirror the diff that was sent.
        if(mtopResult.success){
            for(String scope : grantScopes){
                RVProxy.get(KVStorageProxy.class).putString(StorageKeys.getStorageId(app),
                        StorageKeys.getKey(app, scope + "scope"), "true");
            }
            for(String revokeScope : revokeScopes){
                RVProxy.get(KVStorageProxy.class).putString(StorageKeys.getStorageId(app),
                        StorageKeys.getKey(app, revokeScope + "scope"), "false");
            }
        }else{
            // An expired-token error code, or the expired marker in the data's ret field or in
            // errorMsg, removes the cached token so the next call takes the token-request path;
            // the stored scope flags stay unchanged and false is returned.
            if(TextUtils.equals(mtopResult.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                RVProxy.get(KVStorageProxy.class).remove(StorageKeys.getStorageId(app),
                        StorageKeys.getKey(app, StorageKeys.getKeyPrefix(appModel) + "token"));
            }
            if (mtopResult.data != null) {
                JSONObject errorData = JSON.parseObject(mtopResult.data);
                String returnRet = errorData == null ? null : errorData.getString("ret");
                if(TextUtils.equals(
                        "[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]",
                        returnRet) || TextUtils.equals(mtopResult.errorMsg, "TOPAUTH_ACCESSTOKEN_EXPIRED")) {
                    RVProxy.get(KVStorageProxy.class).remove(StorageKeys.getStorageId(app),
                            StorageKeys.getKey(app, StorageKeys.getKeyPrefix(appModel) + "token"));
                }
            }
        }
        return mtopResult.success;
    }

    /**
     * 使当前的token无效
     */
    public boolean invalidateAccessToken(App appInstance) {
        // A missing AppModel reports failure, so syncAuthStatus rolls the revoked entities back.
        AppModel data = appInstance.getData(AppModel.class);
        if (data == null) {
            return false;
        }
        KVStorageProxy proxy = RVProxy.get(KVStorageProxy.class);
        String json = proxy.getString(StorageKeys.getStorageId(appInstance),
                StorageKeys.getKey(appInstance, StorageKeys.getKeyPrefix(data) +
                        "token"));
        TBAccessToken tbAccessToken = (TBAccessToken) (!TextUtils.isEmpty(json) ? new TBAccessToken(json) : null);
        String accessToken = tbAccessToken == null ? null : tbAccessToken.accessToken;
        // No stored token, or one without an accessToken, leaves nothing to invalidate, so this
        // returns true and syncAuthStatus goes on to mark the revoked scopes false.
        if(TextUtils.isEmpty(accessToken)){
            return true;
        }
        // This request is sent through SendMtopParams and IMtopProxy rather than
        // SendMtopRequestClient, carrying the appKey from the app info model and an app id header.
        SendMtopParams sendMtopParams = new SendMtopParams(appInstance.getAppId(), appInstance.getStartParams());
        sendMtopParams.addData("accessToken", accessToken);
        sendMtopParams.addData("appKey", data.getAppInfoModel().getAppKey());
        sendMtopParams.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        AppPermissionUtils.addSiteParams(sendMtopParams, data, "");
        sendMtopParams.needLogin = true;
        sendMtopParams.v = "1.0";
        Map<String, String> headers = new HashMap<>();
        headers.put(MiniAppHeaders.appIdKey, appInstance.getAppId());
        sendMtopParams.setHeaders(headers);
        SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
        // The cached token is removed only on a confirmed success; a null response counts as
        // failure.
        if (response != null && response.success) {
            RVProxy.get(KVStorageProxy.class).remove(StorageKeys.getStorageId(appInstance),
                    StorageKeys.getKey(appInstance, StorageKeys.getKeyPrefix(data) + "token"));
        }
        return response != null && response.success;
    }

    /**
     * 资源授权状态变更通知接口
     */
    public boolean notifyResourceAuthChange(App appInstance, JSONArray resourceAuthStatusDiff){
        // Null or empty input returns false, though syncAuthStatus only calls this with a
        // non-empty array.
        if(resourceAuthStatusDiff == null || resourceAuthStatusDiff.isEmpty()){
            return false;
        }
        if(appInstance == null){
            return false;
        }
        AppModel appModel = appInstance.getData(AppModel.class);
        if(appModel == null){
            return false;
        }
        // The diff array is sent as a JSON string under domainItems; unlike the scope requests, no
        // site or sceneId parameters are added.
        SendMtopRequestClient.RequestOptions requestOptions = new SendMtopRequestClient.RequestOptions();
        requestOptions.putExtra("domainItems", resourceAuthStatusDiff.toJSONString());
        requestOptions.api = "mtop.taobao.openlink.miniapp.resource.authChange";
        requestOptions.version = "1.0";
        requestOptions.needLogin = true;
        SendMtopRequestClient requestClient = new SendMtopRequestClient();
        SendMtopRequestClient.MtopResult mtopResult = requestClient.requestSync(appInstance, null, requestOptions);
        return mtopResult.success;
    }

    /**
     * Static wrapper that forwards to updateAuthScopes on the given instance; it takes raw Lists,
     * so element types are not checked at compile time.
     */
    public static boolean updateScopesFor(StatusUpdaterNew updater, App instanceContext, List grantScopes, List revokeScopes) {
        return updater.updateAuthScopes(instanceContext, grantScopes, revokeScopes);
    }
}
