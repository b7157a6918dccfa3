/*
 * Builds the per-user, per-app keys under which mini-app authorization entries are stored, and
 * records which of them are scope keys so they can be cleared per app. It also holds the last app
 * model saved for each app id. Most getters are aliases that resolve to the app id or the app key.
 * Keys are composed only in build, so clearScopeKeys only sees scope keys built earlier in the
 * same process.
 */
package app.info2;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names of the mini-app authorization entries in the KV storage: each app's entries lie in the
 * storage space named by its app id, under keys "{userId}_appid_{appId}_key_{key}", so that
 * accounts and apps don't share tokens or scope grants.
 */
public class StorageKeys {
    private static final String TAG = "StorageKeys";

    /**
     * The last model saved by saveAppModel for each app id; a later save for the same id replaces
     * it.
     */
    private static final Map<String, AppModel> APP_MODELS = new ConcurrentHashMap<>();
    /**
     * Maps an app id to the full storage keys of its scope entries; build fills it and
     * clearScopeKeys empties it per app.
     */
    private static final Map<String, Set<String>> SCOPE_KEYS = new ConcurrentHashMap<>();

    public static String getAppId(AppModel appModel) {
        return appModel == null ? null : appModel.getAppId();
    }

    public static String getAppKey(AppModel appModel) {
        return appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getAppKey();
    }

    /** The space of the app's entries. */
    public static String getStorageId(App app) {
        return app == null ? null : app.getAppId();
    }

    /**
     * These three aliases and getAppFailKey all return the app id, so they all name the same
     * storage space; each is null when the app is null.
     */
    public static String getStorageName(App app) {
        return getStorageId(app);
    }

    public static String getStorageBizId(App app) {
        return getStorageId(app);
    }

    public static String getStorageGroup(App app) {
        return getStorageId(app);
    }

    public static String getAppFailKey(App app) {
        return getStorageId(app);
    }

    public static String getStorageGroup(AppModel appModel) {
        return getAppId(appModel);
    }

    public static String getStorageKey(AppModel appModel) {
        return getAppId(appModel);
    }

    /** What the app's token key starts with: its app key, as the request headers carry it. */
    public static String getKeyPrefix(AppModel appModel) {
        return getAppKey(appModel);
    }

    public static String getKey(App app, String key) {
        return build(app, getStorageId(app), key);
    }

    public static String buildKey(App app, String key) {
        return getKey(app, key);
    }

    public static String buildStorageKey(App app, String key) {
        return getKey(app, key);
    }

    public static String getScopeStorageKey(App app, String key) {
        return getKey(app, key);
    }

    /**
     * For example, user "u1", app "a1" and scope "userInfo" give "u1_appid_a1_key_userInfoscope",
     * which build records as a scope key.
     */
    public static String getScopeKey(App app, String appId, String scope) {
        return build(app, appId, scope + "scope");
    }

    /** Removes every scope entry of the app that was named here. */
    public static void clearScopeKeys(String appId) {
        if (appId == null) {
            return;
        }
        // The set is taken out first, so a second call for the same app finds nothing; if no KV
        // proxy is registered, the stored entries stay but their record is gone.
        Set<String> keys = SCOPE_KEYS.remove(appId);
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        if (keys == null || storageProxy == null) {
            return;
        }
        for (String key : keys) {
            storageProxy.remove(appId, key);
        }
    }

    public static void saveAppModel(App app, AppModel appModel) {
        String appId = getStorageId(app);
        if (appId != null && appModel != null) {
            APP_MODELS.put(appId, appModel);
        }
    }

    public static void onAuthCheckFailed(App app, AppModel appModel) {
        RVLogger.e(TAG, "auth check failed, appId: " + getStorageId(app) + ", appKey: " + getAppKey(appModel));
    }

    private static String build(App app, String appId, String key) {
        // A null part appears as the text "null"; for example, user "u1", app "a1" and key "token"
        // give "u1_appid_a1_key_token".
        String storageKey = RVProxy.get(RVAccountService.class).getUserId(app) + "_appid_" + appId + "_key_" + key;
        // Any key ending in "scope" is recorded, including one from a plain getKey call, but only
        // when both the app id and the key are non-null.
        if (appId != null && key != null && key.endsWith("scope")) {
            SCOPE_KEYS.computeIfAbsent(appId, id -> ConcurrentHashMap.newKeySet()).add(storageKey);
        }
        return storageKey;
    }
}
