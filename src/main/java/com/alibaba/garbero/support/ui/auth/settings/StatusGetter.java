/*
 * Builds the permission-status lists shown in an app's authorization settings. It draws on three
 * sources: device permissions from the authentication proxy; the auth and subscription settings
 * from a permission setting point; and, on the older path, a remote auth-check call plus per-scope
 * flags cached in key-value storage. Every scope found becomes an entity whose label comes from
 * getScopeDisplayName, which checks the app's permission config, then plugin permission configs,
 * then the built-in scopeStringIds table. Every token and scope-flag storage key here is formed by
 * buildStorageKey, which prefixes the current user id, so cached state is split per user and per
 * app storage key.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.extensions.PermissionSettingPointImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.garbero.kit.api.model.ResponseDO;
import com.alibaba.garbero.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.garbero.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.garbero.kit.api.proxy.INetworkProxy;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.util3.ResourceStrings;

import scope.ScopeProvider;

import app.info2.StorageKeys;

public class StatusGetter {

    /**
     * Maps a scope or API name to a built-in label. It is used only when no permission config
     * gives a name, or when that lookup throws. Several scopes share one label, e.g. both camera
     * scopes use garbero_camera.
     */
    public static final ConcurrentHashMap<String, Integer> scopeStringIds = new ConcurrentHashMap<>();
    static {
        // Both a bare API name (getLocation) and scope names are keys, so either form resolves to
        // the same label; a scope absent here and from every config gets an empty label.
        scopeStringIds.put("getLocation",R.string.garbero_location);
        scopeStringIds.put("scope.location",R.string.garbero_location);
        scopeStringIds.put("scope.audioRecord",R.string.garbero_microphone);
        scopeStringIds.put("scope.scan",R.string.garbero_camera);
        scopeStringIds.put("scope.camera",R.string.garbero_camera);
        scopeStringIds.put("scope.album",R.string.garbero_photo);
        scopeStringIds.put("scope.saveImage",R.string.garbero_photo);
        scopeStringIds.put("scope.stopAudioRecord",R.string.garbero_microphone);
        scopeStringIds.put("scope.cancelAudioRecord",R.string.garbero_microphone);
        scopeStringIds.put("scope.saveVideoToPhotosAlbum",R.string.garbero_photo);
        scopeStringIds.put("scope.shareTokenImageSilent",R.string.garbero_photo);
        scopeStringIds.put("scope.userInfo",R.string.garbero_userinfo);
        scopeStringIds.put("scope.addressList",R.string.garbero_addresslist);
    }

    @Deprecated
    public static List<StatusItemEntity> getStatusItems(AppModel appModel, @Nullable DynamicPluginInfo pluginInfo) {
        // Always passes true, so a cached, non-failed token triggers the remote check.
        return collectStatusItems(appModel, pluginInfo, true);
    }

    /**
     * Returns local device permissions first, then the items from fetchRemoteStatusItems; the two
     * lists are not merged, so one scope can appear twice, once with isLocalApi true and once
     * false.
     */
    @Deprecated
    public static List<StatusItemEntity> collectStatusItems(
            AppModel appModel,
            @Nullable DynamicPluginInfo pluginInfo,
            boolean callRemoteApi) {

        List<StatusItemEntity> list = new ArrayList<>();
        // With no AuthenticationProxy registered, the local part is skipped and only remote or
        // cached items are returned.
        AuthenticationProxy providerProxy = RVProxy.get(AuthenticationProxy.class);
        if (providerProxy != null) {
            // No App or Page is at hand here, so null is passed for both and for the user-id
            // lookup; only the appId and AppModel name the app.
            Map<String, Boolean> allPermissions = providerProxy.getAllPermissions(
                    RVProxy.get(RVAccountService.class).getUserId(null),
                    appModel.getAppId(),
                    appModel,
                    (App) null,
                    (Page) null);

            if (allPermissions != null && allPermissions.size() > 0) {
                for (String key : allPermissions.keySet()) {
                    StatusItemEntity entity = new StatusItemEntity();
                    entity.isLocalApi = true;
                    entity.appId = appModel.getAppId();
                    entity.hasAccess = allPermissions.get(key);
                    entity.scopeName = key;
                    entity.displayName = getScopeDisplayName(key, appModel, pluginInfo);
                    list.add(entity);
                }
            }
        }

        list.addAll(fetchRemoteStatusItems(appModel, pluginInfo, callRemoteApi));

        return list;
    }

    /**
     * Returns entries in three groups, in order: Device permissions from the authentication proxy;
     * UserInfo scopes from authSetting that the proxy did not already report; then one Subscribe
     * entry per subscription domain, with its resource items as children. If the setting point
     * gives no JSON, the list is empty even when device permissions exist.
     */
    public static List<AuthStatusEntity> getAuthStatusEntities(App app) {
        List<AuthStatusEntity> ret = new ArrayList<>();
        PermissionSettingPointImpl permissionSettingPoint = new PermissionSettingPointImpl();
        permissionSettingPoint.setNode(new WeakReference<>(app));
        // The result is read below for authSetting, an object of scope to boolean, and
        // subscriptionsSetting, an array of domain objects.
        JSONObject settingJson = permissionSettingPoint.getSetting("", false);
        if (settingJson != null) {
            JSONObject authSettingJson = settingJson.getJSONObject("authSetting");
            JSONArray subscribeJsonArray = settingJson.getJSONArray("subscriptionsSetting");
            // Unlike collectStatusItems, this path passes the live App and its active page, and
            // the user id is resolved for that app.
            Map<String, Boolean> allPermissions = RVProxy.get(AuthenticationProxy.class).getAllPermissions(
                    RVProxy.get(RVAccountService.class).getUserId(app),
                    app.getAppId(),
                    app.getData(AppModel.class),
                    app, app.getActivePage()
            );
            for (String key : allPermissions.keySet()) {
                AuthStatusEntity entity = new AuthStatusEntity();
                entity.setAuthType(AuthStatusEntity.AuthType.Device);
                entity.setHasAccess(allPermissions.get(key));
                entity.setScopeName(key);
                entity.setDisplayName(getScopeDisplayName(key, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                ret.add(entity);
            }
            if (authSettingJson != null) {
                for (String key : authSettingJson.keySet()) {
                    // Skips scopes already added as Device entries, so each scope name appears at
                    // most once across the first two groups.
                    if (allPermissions.containsKey(key)) {
                        continue;
                    }
                    AuthStatusEntity entity = new AuthStatusEntity();
                    entity.setAuthType(AuthStatusEntity.AuthType.UserInfo);
                    // getBooleanValue yields false for a missing or null value, so a scope with no
                    // stored decision shows as not granted.
                    entity.setHasAccess(authSettingJson.getBooleanValue(key));
                    entity.setScopeName(key);
                    entity.setDisplayName(getScopeDisplayName(key, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                    ret.add(entity);
                }
            }
            if (subscribeJsonArray != null) {
                int count = subscribeJsonArray.size();
                for (int i = 0; i < count; i++) {
                    // Each element is read back as a JSON string and parsed into the model; array
                    // order is kept in the output.
                    SubscribeDomainItemModel subscribeDomainItemModel = JSON.parseObject(
                            subscribeJsonArray.getString(i),
                            SubscribeDomainItemModel.class);
                    AuthStatusEntity entity = new AuthStatusEntity();
                    entity.setDisplayName(subscribeDomainItemModel.getDomainName());
                    entity.setAuthType(AuthStatusEntity.AuthType.Subscribe);
                    entity.setScopeName(subscribeDomainItemModel.getDomainKey());
                    // Only a status equal to accept, ignoring case, counts as granted: ACCEPT
                    // gives true, while reject or a null status gives false.
                    entity.setHasAccess("accept".equalsIgnoreCase(subscribeDomainItemModel.getStatus()));
                    entity.setTipLabel(subscribeDomainItemModel.getTipLabel());
                    // setChildren is not called for a domain whose resource items are null.
                    if (subscribeDomainItemModel.getResourceItems() != null) {
                        List<AuthStatusEntity> children = new ArrayList<>();
                        for (SubscribeResouceItemModel itemModel : subscribeDomainItemModel.getResourceItems()) {
                            AuthStatusEntity childEntity = new AuthStatusEntity();
                            childEntity.setAuthType(AuthStatusEntity.AuthType.Subscribe);
                            childEntity.setDisplayName(itemModel.getName());
                            childEntity.setHasAccess("accept".equalsIgnoreCase(itemModel.getStatus()));
                            childEntity.setScopeName(itemModel.getResourceKey());
                            children.add(childEntity);
                        }
                        entity.setChildren(children);
                    }
                    ret.add(entity);
                }
            }
        }
        return ret;
    }

    /**
     * Resolves a label by first match: the app's native API scope config, then each plugin of the
     * app info in order, then each plugin of pluginInfo, then scopeStringIds; config entries
     * supply their name field. An exception in any lookup falls back to the table the same way.
     * Example: scope.camera absent from all configs returns the garbero_camera string, and an
     * unknown scope returns an empty string.
     */
    public static String getScopeDisplayName(
            String scope,
            AppModel appModel,
            DynamicPluginInfo pluginInfo) {

        String displayName = null;
        try {
            if (appModel != null && appModel.getPermissionModel() != null
                    && appModel.getPermissionModel().getNativeApiScopeConfig() != null
                    && appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope) != null) {
                // If the entry has no name field this stays null, and the later sources are still
                // tried.
                displayName = appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scope)
                        .getString("name");
            }

            if (displayName == null && appModel != null && appModel.getAppInfoModel() != null
                    && appModel.getAppInfoModel().getPlugins() != null) {
                for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                    if (pluginModel != null && pluginModel.getPermission() != null) {
                        // Each plugin's permission JSON is parsed anew on every lookup, with no
                        // caching.
                        PermissionModel permissionModel =
                                PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (permissionModel != null && permissionModel.getNativeApiScopeConfig() != null
                                && permissionModel.getNativeApiScopeConfig().getJSONObject(scope) != null) {
                            displayName =
                                    permissionModel.getNativeApiScopeConfig().getJSONObject(scope)
                                            .getString("name");
                            // Stops at the first plugin whose config holds the scope, so earlier
                            // plugins win over later ones.
                            break;
                        }
                    }
                }
            }

            // Reached only if neither the app's own config nor its plugins gave a name; dynamic
            // plugin info is the last config source.
            if (displayName == null && pluginInfo != null && pluginInfo.getPluginModels() != null) {
                for (PluginModel pluginModel : pluginInfo.getPluginModels()) {
                    if (pluginModel != null && pluginModel.getPermission() != null) {
                        PermissionModel permissionModel =
                                PermissionModel.generateFromJSON(pluginModel.getPermission());
                        if (permissionModel != null && permissionModel.getNativeApiScopeConfig() != null
                                && permissionModel.getNativeApiScopeConfig().getJSONObject(scope) != null) {
                            displayName =
                                    permissionModel.getNativeApiScopeConfig().getJSONObject(scope)
                                            .getString("name");
                            break;
                        }
                    }
                }
            }

            // A scope with no config name and no table entry yields an empty string rather than
            // null.
            if(displayName==null){
                if(scopeStringIds.get(scope)==null){
                    RVLogger.d("Garbero", "get" + scope + "scope info error");
                    return "";
                }else{
                    displayName=ResourceStrings.getString(scopeStringIds.get(scope));
                }
            }
        } catch (Exception exception) {
            // Same fallback as the normal path, so a malformed config still lets a table label be
            // shown.
            if(scopeStringIds.get(scope)==null){
                RVLogger.d("Garbero", "get" + scope + "scope info error");
                return "";
            }else{
                displayName=ResourceStrings.getString(scopeStringIds.get(scope));
            }
        }
        return displayName;
    }

    /**
     * When callRemoteApi is true and a cached, non-failed token exists, asks the server about
     * every scope that has a cached flag and adds one item per scope it returns. Every scope from
     * ScopeProvider that has a cached flag but was not in the reply is then added with hasAccess
     * false. With callRemoteApi false, only that second step runs, so every item is reported as
     * denied.
     */
    @Deprecated
    public static List<StatusItemEntity> fetchRemoteStatusItems(AppModel appModel,
                                                                @Nullable DynamicPluginInfo pluginInfo,
                                                                boolean callRemoteApi) {
        final TBAccessToken finalToken;
        List<StatusItemEntity> list = new ArrayList<>();

        // Holds the scopes the server answered for, so the cache pass below does not add them
        // again.
        Set<String> gotScopes = new HashSet<>();
        if (callRemoteApi) {
            KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
            // The app's storage key is the namespace; for user u and storage key k, the entry key
            // is u_appid_k_key_ktoken.
            String cache = storageProxy.getString(StorageKeys.getStorageKey(appModel),
                    buildStorageKey(StorageKeys.getStorageKey(appModel), StorageKeys.getStorageKey(appModel) + "token"));
            if (!TextUtils.isEmpty(cache)) {
                finalToken = new TBAccessToken(cache);
            } else {
                finalToken = null;
            }

            if (finalToken != null && !finalToken.isFailure()) {
                // toMap is overridden to build the parameters, listing only scopes with a
                // non-empty cached flag; scopes pass through a HashSet, so duplicates are dropped
                // and array order is not fixed.
                RequestParams requestParams = new RequestParams(appModel.getAppId(), null) {
                    @Override
                    public Map<String, Object> toMap() {
                        Map<String, Object> params = new HashMap<>();
                        JSONArray jsonArray = new JSONArray();
                        Set<String> scopes = new HashSet<>(ScopeProvider.getScopes(appModel, pluginInfo));
                        for (String scope : scopes) {
                            String cache = storageProxy.getString(
                                    StorageKeys.getStorageKey(appModel), buildStorageKey(StorageKeys.getStorageKey(appModel), scope + "scope"));
                            if (!TextUtils.isEmpty(cache)) {
                                jsonArray.add(scope);
                            }
                        }

                        // scopes goes as a JSON array string such as ["scope.camera"], next to the
                        // token's accessToken.
                        params.put("scopes", jsonArray.toJSONString());
                        params.put("accessToken", finalToken.accessToken);
                        return params;
                    }
                };

                requestParams.api = "mtop.taobao.miniapp.auth.check";
                requestParams.version = "1.0";

                ResponseDO responseDO = RVProxy.get(INetworkProxy.class).execute(requestParams);
                // On success the body is UTF-8 JSON whose data.authStatus maps each scope to a
                // boolean; each entry becomes a remote item.
                if (responseDO.success) {
                    try {
                        if (responseDO.data != null && responseDO.data.length > 0) {
                            String responseStr = new String(responseDO.data, Charset.forName("UTF-8"));
                            if (!TextUtils.isEmpty(responseStr)) {
                                JSONObject jsonObject = JSON.parseObject(responseStr).getJSONObject("data");
                                if (jsonObject != null && !jsonObject.isEmpty()) {
                                    JSONObject authStatus = jsonObject.getJSONObject("authStatus");
                                    if (authStatus != null && !authStatus.isEmpty()) {
                                        for (String key : authStatus.keySet()) {
                                            StatusItemEntity entity = new StatusItemEntity();
                                            entity.scopeName = key;
                                            entity.displayName = getScopeDisplayName(key, appModel, pluginInfo);
                                            entity.hasAccess = authStatus.getBoolean(key);
                                            entity.isLocalApi = false;
                                            list.add(entity);

                                            gotScopes.add(key);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception excep) {
                        // Parse failures are logged, items already added are kept, and the cache
                        // pass below still runs.
                        RVLogger.e("StatusGetter", "requestRecentlyApp onSuccess parseObject error", excep);
                    }
                } else {
                    // Two expiry signals are checked, this error code and the ret array in the
                    // body below; either one removes the cached token entry.
                    if (TextUtils.equals(responseDO.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                        storageProxy.remove(appModel.getAppId(),
                                buildStorageKey(StorageKeys.getStorageKey(appModel), StorageKeys.getStorageKey(appModel) + "token"));
                    }

                    if (responseDO.data != null) {
                        String content = new String(responseDO.data);
                        // Matched against the exact serialized text of the ret field, so a ret
                        // array with other or extra elements does not match.
                        String ret = "[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]";
                        try {
                            JSONObject contentJson = JSON.parseObject(content);
                            if (contentJson != null && TextUtils.equals(ret, contentJson.getString("ret"))) {
                                storageProxy.remove(appModel.getAppId(),
                                        buildStorageKey(StorageKeys.getStorageKey(appModel), StorageKeys.getStorageKey(appModel) + "token"));
                            }
                        } catch (Exception excep) {
                            RVLogger.e("StatusGetter", "requestRecentlyApp onFailure parseObject error", excep);
                        }
                    }
                }
            }
        }

        // Runs whether or not the remote call happened or succeeded.
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        Set<String> scopeSet = new HashSet<>(ScopeProvider.getScopes(appModel, pluginInfo));
        for (String scope : scopeSet) {
            if (!gotScopes.contains(scope)) {
                String cache = storageProxy.getString(StorageKeys.getStorageKey(appModel),
                        buildStorageKey(StorageKeys.getStorageKey(appModel), scope + "scope"));
                if (!TextUtils.isEmpty(cache)) {
                    StatusItemEntity entity = new StatusItemEntity();
                    entity.scopeName = scope;
                    entity.displayName = getScopeDisplayName(scope, appModel, pluginInfo);
                    // A cached flag alone is shown as not granted; only the server reply can mark
                    // such a scope as granted.
                    entity.hasAccess = false;
                    entity.isLocalApi = false;
                    list.add(entity);
                }
            }
        }

        return list;
    }

    /**
     * Formats userId_appid_<appId>_key_<key> with the current user id: user 42, appId 100 and key
     * ascope give 42_appid_100_key_ascope. The user id is fetched with a null app on every call,
     * and the callers here pass the app's storage key as appId.
     */
    public static String buildStorageKey(String appId, String key) {
        String userId = RVProxy.get(RVAccountService.class).getUserId(null);
        return userId + "_appid_" + appId + "_key_" + key;
    }
}
