/*
 * Resolves a mini app's API permissions for the current user by combining three sources: the
 * authentication proxy's stored results, a server auth check made with a locally stored access
 * token, and a comma-separated list of cached failures in key-value storage. It also fetches user
 * info through a synchronous mtop call, returning either the server's data object or an error
 * object.
 */
package app.permission;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVOrangeConfigUtils;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miniapp.header.MiniAppHeaders;
import app.info2.StorageKeys;

/**
 * @nodoc
 */
public class AppAuthHelper {

    /**
     * Looks up the cached failure list in the app's namespace under a key joining a fixed prefix,
     * the app id and the user id, so each user of each app has its own entry. A stored "a,b"
     * becomes a mutable [a, b]. An empty or absent value returns null, not an empty list.
     */
    public static List<String> getAuthFailures(App app) {
        String accountUserId = RVProxy.get(RVAccountService.class).getUserId(app);
        String authFailureCache = "key_auth_failure" + app.getAppId() + accountUserId;
        String rstStr = RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), authFailureCache);
        if (!TextUtils.isEmpty(rstStr)) {
            String[] failures = rstStr.split(",");
            return new ArrayList<>(Arrays.asList(failures));
        }
        return null;
    }

    /**
     * Builds a user-info request with mini-app headers and sends it synchronously. The result is
     * either the response's data object or an error object with success false and an error code.
     * The code is 2 when no response arrives, 6 when parsing throws, and -1 when the server
     * reports failure; the -1 case also carries the server's errorCode.
     */
    public static JSONObject requestUserInfo(App app, ApiContext apiContext) {
        AppModel appModel = app.getData(AppModel.class);
        JSONObject responseData = new JSONObject();
        SendMtopParams mtopParams = new SendMtopParams(apiContext.getAppId(), app.getStartParams());
        mtopParams.api = "mtop.taobao.openlink.fusionapp.user.get";
        mtopParams.v = "1.0";
        //add header;
        Map<String,String> headerMapSync = MiniAppHeaders.buildHeaders(app, appModel, apiContext);
        // The ISV header flag is decided per plugin and API name, with an empty second argument.
        mtopParams.isAddISVHeader = AppPermissionUtils.isAddISVHeader(app, "", apiContext.getPluginId(),
            mtopParams.api);
        OfficialAppPoint officialAppPoint = ExtensionPoint.as(OfficialAppPoint.class).node(app).create();
        // Auth is requested only for plugins that are not official and that hold the API
        // permission.
        mtopParams.needAuth = !officialAppPoint.isOfficial(apiContext.getPluginId()) &&
            MiniAppHeaders.hasApiPermission(app, appModel, apiContext.getPluginId());
        mtopParams.ignoreAuth = MiniAppHeaders.isIgnoredPermissionCheck(appModel, apiContext.getPluginId(), mtopParams.api);
        mtopParams.needLogin = true;
        mtopParams.setHeaders(headerMapSync);

        //sync request mtop
        SendMtopResponse mtopResponse = RVProxy.get(IMtopProxy.class).requestSync(app, mtopParams);
        if (mtopResponse == null) {
            responseData.put("success", false);
            responseData.put("error", 2);
            responseData.put("message","invalid parameter!");
            responseData.put("errorMessage","invalid parameter!");
        } else if (mtopResponse.success) {
            try {
                byte[] data = mtopResponse.data;
                if (data != null && data.length > 0) {
                    String dataStr = new String(data, Charset.forName("UTF-8"));
                    if (!TextUtils.isEmpty(dataStr)) {
                        JSONObject resultObj = JSON.parseObject(dataStr);
                        // On success the parsed data object replaces the empty result. A
                        // successful response with an empty body therefore returns an empty
                        // object.
                        responseData = resultObj.getJSONObject("data");
                    }
                }
            } catch (Exception e) {
                responseData.put("success", false);
                responseData.put("error", 6);
                responseData.put("message",e.getMessage());
                responseData.put("errorMessage",e.getMessage());
            }
        } else {
            responseData.put("success", false);
            responseData.put("error", -1);
            responseData.put("errorCode", mtopResponse.errorCode);
            responseData.put("message", mtopResponse.errorMsg);
            responseData.put("errorMessage", mtopResponse.errorMsg);
        }

        return responseData;
    }

    /**
     * Starts from the proxy's full permission map for this user and app. It marks
     * server-authorized APIs true when the check below passes, then adds cached failures as false.
     */
    public static Map<String, Boolean> getPermissions(App app, JsApiInvokeRequestModel apiRequest, String pluginId) {
        AppModel appModel = app.getData(AppModel.class);
        AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
        String accountUserId = RVProxy.get(RVAccountService.class).getUserId(app);
        Map<String, Boolean> authResultMap = authenticationProxy.getAllPermissions(
            accountUserId,
            apiRequest.getAppId(), appModel, app, app.getActivePage());
        // The server check runs when the config setting reports that auth is not needed, or when
        // the plugin is non-official and has API permission.
        if (!RVOrangeConfigUtils.getSettingNeedAuth()
            || (!ExtensionPoint.as(OfficialAppPoint.class).node(app).create().isOfficial(pluginId)
            && MiniAppHeaders.hasApiPermission(app, appModel, pluginId))) {
            //get permissions from mtop
            List<String> authorizedPermissions = AppAuthHelper.fetchAuthorizedPermissions(app);
            if (authorizedPermissions != null && authorizedPermissions.size() > 0) {
                for (String permission: authorizedPermissions) {
                    authResultMap.put(permission, true);
                }
            }
        }

        // Failures fill only keys that are still absent, so earlier results win. With
        // {camera=true} and failures [camera, album], camera stays true and album becomes false.
        List<String> failures = getAuthFailures(app);
        if (failures != null) {
            for (int i = 0; i < failures.size(); i++) {
                if (!authResultMap.containsKey(failures.get(i))) {
                    authResultMap.put(failures.get(i), false);
                }
            }
        }
        return authResultMap;
    }

    /**
     * Reads the stored access token and, if one is present, asks the server which APIs it
     * authorizes, collecting names whose authStatus entry is true. The list is never null: it
     * stays empty when no token is stored, and parse errors are swallowed, keeping whatever was
     * already collected.
     */
    public static List<String> fetchAuthorizedPermissions(App app) {
        AppModel appModel = app.getData(AppModel.class);
        List<String> authorizedPermissions = new ArrayList<>();
        String userId = StorageKeys.getStorageId(app);
        String tokenStorage = RVProxy.get(KVStorageProxy.class).getString(userId,
            StorageKeys.buildStorageKey(app, StorageKeys.getStorageId(app) + "token"));
        TBAccessToken token = null;
        if (!TextUtils.isEmpty(tokenStorage)) {
            token = new TBAccessToken(tokenStorage);
        }

        if (token != null) {
            SendMtopParams mtopParams = new SendMtopParams(app.getAppId(), app.getStartParams());
            mtopParams.addData("accessToken", token.accessToken);
            mtopParams.api = "mtop.taobao.miniapp.auth.check";
            mtopParams.v = "1.0";
            mtopParams.needLogin = true;
            Map<String, String> headers = new HashMap<>();
            headers.put(MiniAppHeaders.appIdKey, app.getAppId());
            mtopParams.setHeaders(headers);
            AppPermissionUtils.addSiteParams(mtopParams, appModel, "");
            SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestInnerSync(mtopParams);
            if (response.success) {
                try {
                    byte[] data = response.data;
                    if (data != null && data.length > 0) {
                        String dataStr = new String(data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(dataStr)) {
                            JSONObject resultObj = JSON.parseObject(dataStr);
                            JSONObject dataObj = resultObj.getJSONObject("data");
                            if (dataObj != null && !dataObj.isEmpty()) {
                                JSONObject apiAuthResult = dataObj.getJSONObject("authStatus");
                                if (apiAuthResult != null && !apiAuthResult.isEmpty()) {
                                    for (String apiName : apiAuthResult.keySet()) {
                                        if (apiAuthResult.getBoolean(apiName)) {
                                            authorizedPermissions.add(apiName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // An unsuccessful check is reported to StorageKeys.onAuthCheckFailed, and the
                // returned list stays empty.
                StorageKeys.onAuthCheckFailed(app, appModel);
            }
        }
        return authorizedPermissions;
    }
}
