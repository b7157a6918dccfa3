/*
 * Decides whether a mini-app's authorization request can skip the user prompt. checkAuthSkip sorts
 * the requested scopes into device and user scopes and drops those that key-value storage already
 * shows as granted. If any remain, it sends a blocking mtop request for them. The reply refreshes
 * the cached token, stores either per-scope answers or scene records, and fills the shared result
 * model with alert content or marks it skippable. The remaining methods build success or failure
 * results, form user-prefixed storage keys, and merge per-scene scope states into a JSON list
 * stored per app.
 */
package app.info2;

import android.os.Bundle;
import android.text.TextUtils;

import authscope.AuthScopeConfig;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVOrangeConfigUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.extension.auth.ScopeEntity;
import com.alibaba.ariver.permission.model.SceneScopeEntity;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthAgreementModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthContentResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthSkipHelper {
    /**
     * Combines the current user id, the app id and a fixed suffix, so each user has a separate
     * scene list per app; saveSceneScope and clearSceneScope use it with the app id as the storage
     * group.
     */
    public static String getSceneScopeKey(String appId) {
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_key_" + appId + "sceneCode";
    }

    /**
     * Sets both success and canSkipAuth to false and maps each requested scope to the string
     * "false" in the error scopes. A null or empty list gives an empty map, not a null one. Any
     * earlier execute result, with its extInfo, is replaced.
     */
    public static AuthSkipResultModel buildFailedResult(AuthSkipResultModel authSkipResultModel, String errorCode, String errorMsg, List<String> scopeNicks) {
        Boolean falseValue = Boolean.FALSE;
        authSkipResultModel.setSuccess(falseValue);
        authSkipResultModel.setCanSkipAuth(falseValue);
        authSkipResultModel.setErrorCode(errorCode);
        authSkipResultModel.setErrorMsg(errorMsg);
        AuthExecuteResultModel authExecuteResultModel = new AuthExecuteResultModel();
        HashMap errorScopes = new HashMap();
        if (scopeNicks != null && scopeNicks.size() > 0) {
            for (int i = 0; i < scopeNicks.size(); i++) {
                errorScopes.put(scopeNicks.get(i), "false");
            }
        }
        authExecuteResultModel.setErrorScopes(errorScopes);
        authSkipResultModel.setAuthExecuteResult(authExecuteResultModel);
        return authSkipResultModel;
    }

    /**
     * Drops the scopes already granted locally and asks the server whether an
     * authorization alert is still needed for the rest.
     */
    public static AuthSkipResultModel checkAuthSkip(AuthSkipResultModel authSkipResultModel, App app, AuthSkipRequestModel authSkipRequestModel, Bundle bundle) {
        // result and authSkipResultModel are the same object, so setters called through either
        // name change the one model the caller receives.
        AuthSkipResultModel result = authSkipResultModel;
        AppModel appModel = app.getData(AppModel.class);
        Map<String, String> scopeTypeMap = AppInfoHelper.getScopeTypeMap(appModel, authSkipRequestModel.getScopeNicks(), authSkipRequestModel.getIsvAppId());
        // When no scope type can be resolved, the default types are used, so scopes are not all
        // treated as user scopes by default.
        if (scopeTypeMap.size() == 0) {
            scopeTypeMap = AuthScopeConfig.getDefaultScopeTypes();
        }
        ArrayList<String> deviceScopes = new ArrayList<>();
        ArrayList<String> userScopes = new ArrayList<>();
        ArrayList<String> pendingScopes = new ArrayList<>();
        ArrayList<String> authedScopes = new ArrayList<>();
        // Every requested scope starts as pending. Any scope whose type is not exactly "device",
        // including one missing from the map, counts as a user scope. List.remove drops only the
        // first match, so a scope requested twice stays pending once.
        for (String scope : authSkipRequestModel.getScopeNicks()) {
            pendingScopes.add(scope);
            if ("device".equals(scopeTypeMap.get(scope))) {
                deviceScopes.add(scope);
            } else {
                userScopes.add(scope);
            }
        }
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        String accessToken = null;
        if (storageProxy != null) {
            for (String scope : deviceScopes) {
                // A device scope counts as granted only when its stored flag is the exact string
                // "1".
                if ("1".equals(RVProxy.get(KVStorageProxy.class).getString(AppInfoHelper.getStorageGroup(appModel), AppInfoHelper.getDeviceScopeKey(app, "", scope)))) {
                    pendingScopes.remove(scope);
                    authedScopes.add(scope);
                }
            }
            // Scene status is read from the "" storage group under a key built from the user and
            // sceneCode. Entries with a true status leave pending but are not added to
            // authedScopes, so they are not reported as already authorized later. sceneCode
            // reaches the result only here, so it stays unset when storage is unavailable.
            if (!(bundle == null || TextUtils.isEmpty(bundle.getString("sceneCode")))) {
                String sceneCode = bundle.getString("sceneCode");
                result.setSceneCode(sceneCode);
                String scopeStatusJson = storageProxy.getString("", getScopeStatusKey(sceneCode));
                if (!TextUtils.isEmpty(scopeStatusJson)) {
                    List scopeEntities = JSON.parseArray(scopeStatusJson, ScopeEntity.class);
                    if (scopeEntities != null && scopeEntities.size() > 0) {
                        for (int i = 0; i < scopeEntities.size(); i++) {
                            if (((ScopeEntity) scopeEntities.get(i)).isStatus()) {
                                pendingScopes.remove(((ScopeEntity) scopeEntities.get(i)).getScope());
                            }
                        }
                    }
                }
            }
            // The token is cached as JSON holding accessToken and expirationTime in epoch
            // milliseconds. For example, an expirationTime one second before now clears the whole
            // auth cache and leaves accessToken null.
            String tokenJson = storageProxy.getString(AppInfoHelper.getStorageGroup(appModel), AppInfoHelper.getScopedKey(app, AppInfoHelper.getStorageGroup(appModel) + "token"));
            if (!TextUtils.isEmpty(tokenJson)) {
                JSONObject tokenObject = JSON.parseObject(tokenJson);
                String token = tokenObject.getString("accessToken");
                long expirationTime = tokenObject.getLong("expirationTime");
                if (TextUtils.isEmpty(token) || expirationTime <= System.currentTimeMillis()) {
                    AppInfoHelper.clearAuthCache(app, appModel);
                    token = null;
                } else {
                    // Cached user scopes only count while the stored token is valid
                    for (String scope : userScopes) {
                        if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(AppInfoHelper.getStorageGroup(appModel), AppInfoHelper.getScopedKey(app, scope + "scope")))) {
                            pendingScopes.remove(scope);
                            authedScopes.add(scope);
                        }
                    }
                }
                accessToken = token;
            }
            // When the config switch returns false, cached user scopes count even without a valid
            // token. A scope already matched above is removed again with no effect, but it is
            // added to authedScopes a second time.
            if (!RVOrangeConfigUtils.fixClearScope()) {
                for (String scope : userScopes) {
                    if (TextUtils.equals("true", RVProxy.get(KVStorageProxy.class).getString(AppInfoHelper.getStorageGroup(appModel), AppInfoHelper.getScopedKey(app, scope + "scope")))) {
                        pendingScopes.remove(scope);
                        authedScopes.add(scope);
                    }
                }
            }
        }
        // A fresh execute result is installed, and its extInfo carries the cached token only while
        // that token is still valid.
        authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        Map extInfo = authSkipResultModel.getAuthExecuteResult().getExtInfo();
        if (extInfo == null) {
            extInfo = new HashMap();
        }
        if (!TextUtils.isEmpty(accessToken)) {
            extInfo.put("accessToken", accessToken);
        }
        authSkipResultModel.getAuthExecuteResult().setExtInfo(extInfo);
        // If every scope is granted locally, no request is made and successScopes is the full
        // requested list, not only the locally matched scopes.
        if (pendingScopes.size() == 0) {
            Boolean trueValue = Boolean.TRUE;
            authSkipResultModel.setSuccess(trueValue);
            authSkipResultModel.setCanSkipAuth(trueValue);
            authSkipResultModel.getAuthExecuteResult().setSuccessScopes(authSkipRequestModel.getScopeNicks());
            return result;
        }
        // Only the still-pending scopes are sent, as a JSON array string. The app's own id is
        // given as both the main and the invoking app.
        SendMtopParams sendMtopParams = new SendMtopParams(appModel.getAppId(), app.getStartParams());
        sendMtopParams.addData("mainAppId", appModel.getAppId());
        sendMtopParams.addData("invokerAppId", appModel.getAppId());
        sendMtopParams.addData("scopeNames", JSON.toJSONString(pendingScopes));
        sendMtopParams.api = "mtop.taobao.openlink.miniapp.auth.check.alert";
        sendMtopParams.needLogin = true;
        sendMtopParams.v = "1.0";
        sendMtopParams.addData("authChannel", "getAuthorize");
        // sceneCode and the site parameters are added only when a bundle was passed.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("sceneCode"))) {
                sendMtopParams.addData("sceneCode", bundle.getString("sceneCode"));
            }
            AppPermissionUtils.addSiteParams(sendMtopParams, appModel, bundle.getString("accountSite"));
        }
        SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
        // On failure, every requested scope is reported in the error scopes with the response's
        // error code and message.
        if (response.success) {
            String responseBody = new String(response.data, Charset.forName("UTF-8"));
            // An empty body returns the model without setting success or canSkipAuth, keeping only
            // the cached-token extInfo.
            if (!TextUtils.isEmpty(responseBody)) {
                AuthScopeConfig.onAuthCheckResponse(app);
                JSONObject data = JSON.parseObject(responseBody).getJSONObject("data");
                String newAccessToken = data.getString("accessToken");
                String newExpirationTime = data.getString("expirationTime");
                // The execute result is replaced again, so from here extInfo holds only the token
                // the server returned, if any.
                authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
                Map newExtInfo = authSkipResultModel.getAuthExecuteResult().getExtInfo();
                if (newExtInfo == null) {
                    newExtInfo = new HashMap();
                }
                if (!TextUtils.isEmpty(newAccessToken)) {
                    newExtInfo.put("accessToken", newAccessToken);
                }
                authSkipResultModel.getAuthExecuteResult().setExtInfo(newExtInfo);
                // The new token is saved only when both fields are present. The expirationTime
                // string is stored as-is and later read back with getLong in the check above.
                if (!TextUtils.isEmpty(newAccessToken) && !TextUtils.isEmpty(newExpirationTime)) {
                    JSONObject newTokenObject = new JSONObject();
                    newTokenObject.put("accessToken", newAccessToken);
                    newTokenObject.put("expirationTime", newExpirationTime);
                    RVProxy.get(KVStorageProxy.class).putString(AppInfoHelper.getStorageGroupForApp(app), AppInfoHelper.getScopedKey(app, AppInfoHelper.getStorageGroupForApp(app) + "token"), newTokenObject.toJSONString());
                }
                boolean showAlert = data.getBoolean("showAlert");
                String authType = data.getString("authType");
                // The scene branch runs only when authType is "platform", isShareScene is true,
                // and a sceneCode was set on the result earlier. Every other reply takes the
                // per-scope caching path.
                if (TextUtils.isEmpty(authType) || !"platform".equals(authType) || !Boolean.TRUE.equals(data.getBoolean("isShareScene")) || TextUtils.isEmpty(authSkipResultModel.getSceneCode())) {
                    // Cache the server's answer for every non-device scope
                    JSONObject scopes = data.getJSONObject("scopes");
                    if (scopes != null) {
                        for (String scope : scopes.keySet()) {
                            // Device scopes are skipped because their grants are kept under
                            // separate "1" flag keys. String.valueOf turns a Boolean true into
                            // "true", which is the value the cached-scope checks compare against.
                            if (!"device".equals(scopeTypeMap.get(scope)) && scopes.get(scope) != null) {
                                String scopeValue = String.valueOf(scopes.get(scope));
                                RVProxy.get(KVStorageProxy.class).putString(AppInfoHelper.getStorageGroupForApp(app), AppInfoHelper.getScopedKey(app, scope + "scope"), scopeValue);
                            }
                        }
                    }
                } else {
                    // In a shared scene, every requested scope is recorded as false under the
                    // scene code, both through AppInfoHelper and in this app's own scene list,
                    // instead of in the per-scope cache.
                    result.setShareScene(true);
                    AppInfoHelper.updateSceneScopes(authSkipRequestModel.getScopeNicks(), authSkipResultModel.getSceneCode(), "platform", false);
                    saveSceneScope(appModel.getAppId(), authSkipRequestModel.getScopeNicks(), authSkipResultModel.getSceneCode(), false);
                }
                // When an alert is needed, success is set to true but canSkipAuth is left
                // untouched. The content model gets the app name, logo, auth texts and agreements,
                // and isvAgent is always false.
                if (showAlert) {
                    JSONObject alertScopes = data.getJSONObject("scopes");
                    JSONObject alertInfo = data.getJSONObject("alertInfo");
                    Boolean trueValue = Boolean.TRUE;
                    authSkipResultModel.setSuccess(trueValue);
                    authSkipResultModel.setAuthContentResult(new AuthContentResultModel());
                    authSkipResultModel.getAuthContentResult().setAppName(alertInfo.getString("appName"));
                    authSkipResultModel.getAuthContentResult().setAppLogoLink(alertInfo.getString("appLogoLink"));
                    // The agreement list is created empty first so that the loop below can append
                    // to it.
                    authSkipResultModel.getAuthContentResult().setAgreements(new ArrayList());
                    authSkipResultModel.getAuthContentResult().setIsvAgent(Boolean.FALSE);
                    String appAlias = alertInfo.getString("appAlias");
                    if (!TextUtils.isEmpty(appAlias)) {
                        // The alias goes into the content model's extInfo, and that map is created
                        // here if the model has none.
                        Map contentExtInfo = authSkipResultModel.getAuthContentResult().getExtInfo();
                        if (contentExtInfo == null) {
                            contentExtInfo = new HashMap();
                        }
                        contentExtInfo.put("appAlias", appAlias);
                        authSkipResultModel.getAuthContentResult().setExtInfo(contentExtInfo);
                    }
                    authSkipResultModel.getAuthContentResult().setAuthText(JSONUtils.toStringArray(alertInfo.getJSONArray("authTextList")));
                    authSkipResultModel.getAuthContentResult().setSuccess(trueValue);
                    JSONArray agreements = alertInfo.getJSONArray("agreements");
                    if (agreements != null) {
                        int size = agreements.size();
                        int i = 0;
                        while (i < size) {
                            AuthAgreementModel authAgreementModel = new AuthAgreementModel();
                            authAgreementModel.setLink(agreements.getJSONObject(i).getString("link"));
                            authAgreementModel.setName(agreements.getJSONObject(i).getString("name"));
                            authSkipResultModel.getAuthContentResult().getAgreements().add(authAgreementModel);
                            i++;
                        }
                    }
                    // Scopes that the server marks true leave pending. For example, a request for
                    // [a,b] with a cached locally sends [b], and a reply of {b:true} empties
                    // pending, so canSkipAuth is true and successScopes is [a,b], even though
                    // alert content was filled.
                    for (String scope : alertScopes.keySet()) {
                        if (alertScopes.getBoolean(scope)) {
                            pendingScopes.remove(scope);
                        }
                    }
                    if (pendingScopes.size() == 0) {
                        Boolean skipValue = Boolean.TRUE;
                        authSkipResultModel.setSuccess(skipValue);
                        authSkipResultModel.setCanSkipAuth(skipValue);
                        authSkipResultModel.getAuthExecuteResult().setSuccessScopes(authSkipRequestModel.getScopeNicks());
                    } else {
                        // For the prompt, the caller receives the locally granted scopes, the
                        // scopes still pending and the type map of every scope.
                        authSkipResultModel.setAlreadyAuthedScopeNicks(authedScopes);
                        result.setRequestScopeNicks(pendingScopes);
                        result.setScopeTypeMap(scopeTypeMap);
                        return result;
                    }
                } else {
                    // When no alert is needed, all requested scopes succeed, whatever the server
                    // returned for each scope.
                    result = buildSuccessResult(result, authSkipRequestModel.getScopeNicks());
                }
            }
            return result;
        }
        return buildFailedResult(result, response.errorCode, response.errorMsg, authSkipRequestModel.getScopeNicks());
    }

    /**
     * Unlike getSceneScopeKey, this key has no app id, so the scene status list is shared by every
     * app of the same user that uses the same scene code.
     */
    public static String getScopeStatusKey(String sceneCode) {
        return RVProxy.get(RVAccountService.class).getUserId(null) + "_key_" + sceneCode;
    }

    /**
     * An existing execute result is kept rather than replaced, so a token already placed in its
     * extInfo survives.
     */
    public static AuthSkipResultModel buildSuccessResult(AuthSkipResultModel authSkipResultModel, List<String> scopeNicks) {
        Boolean trueValue = Boolean.TRUE;
        authSkipResultModel.setSuccess(trueValue);
        authSkipResultModel.setCanSkipAuth(trueValue);
        if (authSkipResultModel.getAuthExecuteResult() == null) {
            authSkipResultModel.setAuthExecuteResult(new AuthExecuteResultModel());
        }
        authSkipResultModel.getAuthExecuteResult().setSuccessScopes(scopeNicks);
        return authSkipResultModel;
    }

    /**
     * Does nothing when no storage proxy is registered.
     */
    public static void clearSceneScope(String appId) {
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        if (storageProxy != null) {
            storageProxy.remove(appId, getSceneScopeKey(appId));
        }
    }

    /**
     * Builds an entity that maps each scope to the given status; null or empty scopes leave its
     * dataKeyDiffs unset. For example, a stored entry {sceneCode:"s", diffs:{a:true}} merged with
     * ([a,b], "s", false) becomes {a:false, b:false}.
     */
    public static void saveSceneScope(String appId, List<String> scopeNicks, String sceneCode, boolean status) {
        SceneScopeEntity sceneScopeEntity = new SceneScopeEntity();
        sceneScopeEntity.sceneCode = sceneCode;
        if (scopeNicks != null && scopeNicks.size() > 0) {
            HashMap dataKeyDiffs = new HashMap();
            for (String scope : scopeNicks) {
                dataKeyDiffs.put(scope, Boolean.valueOf(status));
            }
            sceneScopeEntity.dataKeyDiffs = dataKeyDiffs;
        }
        String stored = RVProxy.get(KVStorageProxy.class).getString(appId, getSceneScopeKey(appId));
        if (!TextUtils.isEmpty(stored)) {
            List<SceneScopeEntity> storedEntities = JSON.parseArray(stored, SceneScopeEntity.class);
            boolean matched = false;
            if (storedEntities != null && storedEntities.size() > 0) {
                for (SceneScopeEntity storedEntity : storedEntities) {
                    // Every stored entry with the same sceneCode and a non-null map is updated. An
                    // entry with a matching code but a null map does not count as a match, so a
                    // separate entry is appended for that code.
                    if (sceneScopeEntity.sceneCode.equals(storedEntity.sceneCode) && storedEntity.dataKeyDiffs != null) {
                        matched = true;
                        Map<String, Boolean> newDiffs = sceneScopeEntity.dataKeyDiffs;
                        if (newDiffs != null) {
                            for (String key : newDiffs.keySet()) {
                                storedEntity.dataKeyDiffs.put(key, sceneScopeEntity.dataKeyDiffs.get(key));
                            }
                        }
                    }
                }
            }
            // The stored list is written back whether or not an entry matched. When none
            // matched, an entry for this sceneCode is appended.
            if (!matched && storedEntities != null) {
                storedEntities.add(sceneScopeEntity);
            }
            RVProxy.get(KVStorageProxy.class).putString(appId, getSceneScopeKey(appId), JSON.toJSONString(storedEntities));
            return;
        }
        // With nothing stored yet, the list is created holding this one entry.
        ArrayList entities = new ArrayList();
        entities.add(sceneScopeEntity);
        RVProxy.get(KVStorageProxy.class).putString(appId, getSceneScopeKey(appId), JSON.toJSONString(entities));
    }
}
