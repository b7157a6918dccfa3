/*
 * Keeps per-user, per-app authorization fatigue state in the key-value store and fills in a
 * request's account site. Two records are kept. One is a comma-joined list of failed scopes under
 * "key_auth_failure" + appId (or the caller's authKey when there is no app) + userId, stored in
 * the namespace of that same appId or authKey. The other is a counter under userId + "_" + appId +
 * "_fatigueCompatTimes" in the appId namespace. Readers split the stored string into a mutable
 * list, callers edit it, and the save methods join it back, deleting the record when the list is
 * empty.
 */
package com.alibaba.triver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.widget.config.ZalvoVexController;
import app.util3.TalrenorAppHelper;

public class AuthUtils {

    /**
     * An explicit instanceSite wins; otherwise the "instanceSite" entry of the app model's extend
     * infos is used, and when neither is non-empty options.accountSite keeps whatever value it
     * already had.
     */
    public static void setInstanceSite(SendMtopRequestClient.RequestOptions options, App app, String instanceSite) {
        if (!TextUtils.isEmpty(instanceSite)) {
            options.accountSite = instanceSite;
        } else {
            if (app != null) {
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null) {
                    JSONObject extendInfos = appModel.getExtendInfos();
                    if (extendInfos != null) {
                        String extendInstanceSite = extendInfos.getString("instanceSite");
                        if (!TextUtils.isEmpty(extendInstanceSite)) {
                            options.accountSite = extendInstanceSite;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null app; otherwise compares the stored counter with the per-app limit,
     * so with a limit of 3 the counts 0, 1 and 2 pass and 3 does not.
     */
    public static boolean isWithinFatigueLimit(App app) {
        if(app == null){
            return false;
        }
        int fatigueLimitTimes = ZalvoVexController.getFatigueCompatTimes(app.getAppId());
        return getFatigueCompatTimes(app)<fatigueLimitTimes;
    }



    /**
     * The config value must equal "true" exactly; its default "false" and any other string leave
     * the feature on unless the app is a widget app.
     */
    public static boolean isAuthFatigueDisabled(App app) {
        return "true".equals(RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("garbero_common_config", "closeGarberoAuthFatiguefix", "false")) || TalrenorAppHelper.isWidgetApp(app);
    }


    /**
     * Requires a non-null app. A missing or empty stored value counts as 0; a stored value that is
     * not a decimal integer makes Integer.parseInt throw NumberFormatException.
     */
    public static int getFatigueCompatTimes(App app){
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String appId = app.getAppId();
        // For user "u1" and app "2021" the key is "u1_2021_fatigueCompatTimes".
        String keyFatigueCompatTimes = userId + "_" + appId + "_fatigueCompatTimes";
        String strTimes = RVProxy.get(KVStorageProxy.class).getString(appId, keyFatigueCompatTimes);
        if (TextUtils.isEmpty(strTimes)) {
            return 0;
        } else {
            return Integer.parseInt(strTimes);
        }
    }

    /**
     * 获取授权fatigue列表，如果没有fatigue或者不需要fatigue策略，返回null
     *
     * @param authKey app为空时使用的key，否则使用appId
     */
    public static List<String> getAuthFailureList(App pApp, String authKey) {
        // 配置关闭了疲劳度功能
        if (isAuthFatigueDisabled(pApp)) {
            return null;
        }
        App app = pApp;
        if (app != null) {
            // With an app present, its appId replaces authKey both in the key and as the storage
            // namespace, so authKey only matters when pApp is null.
            authKey = app.getAppId();
        }
        // Parts are concatenated with no separator: app "2021" and user "u1" give
        // "key_auth_failure2021u1".
        String keyAuthFailure = "key_auth_failure" + authKey + RVProxy.get(RVAccountService.class).getUserId(pApp);

        String failStr = RVProxy.get(KVStorageProxy.class).getString(authKey, keyAuthFailure);
        List<String> authFailureList = null;
        if (!TextUtils.isEmpty(failStr)) {
            String[] array = failStr.split(",");
            // Arrays.asList alone is fixed-size; wrapping it in an ArrayList lets
            // removeAuthFailuresByScope call removeAll on the result.
            authFailureList = new ArrayList<>(Arrays.asList(array));
        }
        return authFailureList;
    }

    /**
     * Reads the same record as getAuthFailureList with a non-null app, but pApp must not be null
     * because getAppId is called on it directly.
     */
    public static List<String> getAuthFailureListForApp(App pApp) {
        // 配置关闭了疲劳度功能
        if (isAuthFatigueDisabled(pApp)) {
            return null;
        }

        String userId = RVProxy.get(RVAccountService.class).getUserId(pApp);
        String keyAuthFailure = "key_auth_failure" + pApp.getAppId() + userId;

        String failStr = RVProxy.get(KVStorageProxy.class).getString(pApp.getAppId(), keyAuthFailure);
        List<String> authFailureList = null;
        if (!TextUtils.isEmpty(failStr)) {
            String[] array = failStr.split(",");
            authFailureList = new ArrayList<>(Arrays.asList(array));
        }
        return authFailureList;
    }

    public static boolean removeAuthFailures(App app, String authKey, List<String> scope) {
        return removeAuthFailuresByScope(app, authKey, scope, null);
    }

    /**
     * 删除疲劳度
     *
     * @param app
     * @param accessServerType app为空时使用的key
     * @param scope
     * @param fromType         使用的来源： authSetting 来自authSetting接口的疲劳度删除
     * @return 是否删除了疲劳度
     */
    public static boolean removeAuthFailuresByScope(App app, String accessServerType, List<String> scope, String fromType) {

        // 来自authSetting时，需开关开启才清除疲劳度
        if ("authSetting".equals(fromType) && !ZalvoVexController.isAuthSettingResetFatigueEnabled()) {
            return false;
        }

        // Nothing is written when the stored list or the scope is null or empty.
        boolean ret = false;
        List<String> authFailureList = getAuthFailureList(app, accessServerType);
        if (authFailureList == null || authFailureList.isEmpty()) {
            return ret;
        }
        if (scope == null || scope.isEmpty()) {
            return ret;
        }
        try {
            // removeAll returns true only if at least one stored entry matched; the list is saved
            // even when nothing matched, and an emptied list deletes the record. Example: stored
            // ["a","b"] minus ["a"] saves "b" and returns true.
            ret = authFailureList.removeAll(scope);
            saveAuthFailureList(app, accessServerType, authFailureList);
        } catch (Throwable e) {
            // A failure is only logged; ret stays false if removeAll threw, but is already true if
            // the save threw afterwards.
            RVLogger.e("AuthUtils", e);
        }
        return ret;
    }

    /**
     * Reads and then writes the counter under the same key: a stored "2" becomes "3", and a
     * missing value becomes "1".
     */
    public static void incrementFatigueCompatTimes(App app){
        int times = getFatigueCompatTimes(app);
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        String appId = app.getAppId();
        String keyFatigueCompatTimes = userId + "_" + appId + "_fatigueCompatTimes";
        RVProxy.get(KVStorageProxy.class).putString(appId, keyFatigueCompatTimes, String.valueOf(times+1));
    }


    /**
     * A null list does nothing and an empty list removes the record. Otherwise entries are joined
     * with commas, so entries must not contain commas, since readers split on ",".
     */
    public static void saveAuthFailureList(App pApp, String authKey, List<String> authFailureList) {
        if (authFailureList == null) {
            return;
        }
        App app = pApp;
        if (app != null) {
            authKey = app.getAppId();
        }
        String keyAuthFailure = "key_auth_failure" + authKey + RVProxy.get(RVAccountService.class).getUserId(pApp);
        if (authFailureList.isEmpty()) {
            RVProxy.get(KVStorageProxy.class).remove(authKey, keyAuthFailure);
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Example: ["a","b","c"] becomes "a,b,c", with no trailing comma.
        for (int i = 0; i < authFailureList.size(); i++) {
            builder.append(authFailureList.get(i));
            if (i != authFailureList.size() - 1) {
                builder.append(",");
            }
        }
        RVProxy.get(KVStorageProxy.class).putString(authKey, keyAuthFailure, builder.toString());
    }

    /**
     * Counterpart of saveAuthFailureList for a non-null app; it writes the same key that
     * getAuthFailureListForApp reads.
     */
    public static void saveAuthFailureListForApp(App pApp, List<String> authFailureList) {
        if (authFailureList == null) {
            return;
        }

        String userId = RVProxy.get(RVAccountService.class).getUserId(pApp);
        String keyAuthFailure = "key_auth_failure" + pApp.getAppId() + userId;
        if (authFailureList.isEmpty()) {
            RVProxy.get(KVStorageProxy.class).remove(pApp.getAppId(), keyAuthFailure);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < authFailureList.size(); i++) {
            builder.append(authFailureList.get(i));
            if (i != authFailureList.size() - 1) {
                builder.append(",");
            }
        }
        RVProxy.get(KVStorageProxy.class).putString(pApp.getAppId(), keyAuthFailure, builder.toString());
    }
}
