/*
 * Exposes a JavaScript bridge module named wopc that lets mini-app pages read and change per-app
 * authorization state. Most entry points read the calling app's key from the _app_key parameter.
 * Every entry point answers through the JSInvokeContext with succeed, fail or complete, sometimes
 * from a background AsyncTask or a broadcast callback rather than the calling thread. openSetting
 * and getSetting both report an authSetting object mapping scope names to booleans: getSetting
 * builds it from locally stored values plus a license request for remote scopes, while openSetting
 * waits for the settings page to broadcast it. authorize, the session key pair and showAuthGuide
 * cover scope checks, a per-app string store and a prompt into the system app settings.
 */
package com.taobao.windmill.bundle.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import wml.bundle.wopc.internal.common.util.WopcLog;
import wml.bundle.wopc.internal.common.util.AuthSettingStore;
import wml.bundle.wopc.internal.common.util.AuthEnvironment;
import wml.bundle.wopc.internal.auth.AuthCallback;
import wml.bundle.wopc.internal.auth.AuthManager;
import wml.bundle.wopc.internal.auth.data.AuthResult;
import wml.bundle.wopc.internal.auth.data.SessionKeyStore;
import wml.bundle.wopc.internal.auth.data.AccessTokenStore;
import wml.bundle.wopc.internal.auth.request.LicenseRequest;
import wml.bundle.wopc.internal.auth.report.ErrorReporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.wopc.common.WopcError;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLAppService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every public method except onDestroy is a JSBridgeMethod returning void, so outcomes reach the
 * script only through the JSInvokeContext passed in.
 */
public class WopcWMLBridge extends JSBridge {

    public static final String MODULE_NAME = "wopc";
    /**
     * Static, so one set is shared by every bridge instance; it is not assigned here and may be
     * null, which is why onDestroy checks before clearing.
     */
    public static Set<String> mCheckAuthCache;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the field is static, clearing it here empties the set for all instances, not
        // only the one being destroyed.
        if (mCheckAuthCache != null)
            mCheckAuthCache.clear();
    }

    /**
     * Opens the native authorization settings page and replies later, when that page broadcasts
     * ACTION_OPEN_SETTINGS carrying a matching appkey and a scope JSON string.
     */
    @JSBridgeMethod
    public void openSetting(Map<String, Object> params, final JSInvokeContext invokeContext) {
        final String appKey = (String) params.get("_app_key");
        // A missing or empty key short-circuits with an empty authSetting object instead of an
        // error, so the script sees no scopes at all.
        if(TextUtils.isEmpty(appKey)){
            JSONObject result = new JSONObject();
            result.put("authSetting", new JSONObject());
            invokeContext.succeed(result);
            WopcLog.log("authorize","appKey为空");
            return;
        }
        //注册广播
        LocalBroadcastManager.getInstance(invokeContext.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String jsonStr = intent.getStringExtra("scope");
                String appKyInner = intent.getStringExtra("appkey");
                // Broadcasts for other app keys are ignored and leave the receiver registered, so
                // it keeps listening until one for this call's key arrives.
                if(!TextUtils.equals(appKey, appKyInner))
                    return;

                // A missing or empty scope extra yields an empty authSetting; otherwise the extra
                // is parsed as a JSON object, e.g. {"camera":true} is passed back unchanged under
                // authSetting.
                JSONObject authSetting = TextUtils.isEmpty(jsonStr) ? new JSONObject() : JSON.parseObject(jsonStr);
                JSONObject result = new JSONObject();
                result.put("authSetting", authSetting);
                invokeContext.succeed(result);
                // Unregistering after the first matching broadcast means each openSetting call is
                // answered at most once through this receiver.
                LocalBroadcastManager.getInstance(invokeContext.getContext()).unregisterReceiver(this);
            }
        }, new IntentFilter("ACTION_OPEN_SETTINGS"));

        //打开授权设置页面
        IWMLContext windmillContext = (IWMLContext) invokeContext.getContext();
        // The receiver is registered before the page opens so a broadcast sent as soon as the page
        // replies is not missed; the context must be an IWMLContext or the cast throws.
        String url = "native://wml/authorizeSettings";
        windmillContext.getRouter().openPageInApp(url, WMLAppManifest.PageType.NATIVE);
    }


    /**
     * 授权
     */
    @JSBridgeMethod
    public void authorize(final Map<String, Object> params, final JSInvokeContext jsInvokeContext) {
        // A null params map fails with PARAM_ERROR, whereas a missing app key below is treated as
        // success.
        if(params == null){
            WopcError.ErrorType errorType = WopcError.ErrorType.PARAM_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            return;
        }
        final String appKey = (String) params.get("_app_key");
        // Without an app key there is nothing to check, so the call reports true rather than an
        // error.
        if(TextUtils.isEmpty(appKey)){
            jsInvokeContext.succeed(true);
            WopcLog.log("authorize","appKey为空");
            return;
        }
        // When the environment reports everything authorized the check is skipped and the reply is
        // true, unlike the empty JSON object sent on the normal success paths.
        if(AuthEnvironment.isAllAuthorized()){
            jsInvokeContext.succeed(true);
            return;
        }

        // Shared by the check and the dialog path: success replies with an empty object, failure
        // replies NO_PERMISSION with a map holding code and message.
        final AuthCallback authCallback = new AuthCallback(appKey) {
            @Override
            public void onAuthSuccess(AuthResult authResult) {
                jsInvokeContext.succeed(new JSONObject());
            }

            @Override
            public Context getContext() {
                return jsInvokeContext.getContext();
            }

            @Override
            public void onAuthFail(String errorType, String message) {
                Map map = new HashMap();
                map.put("code", errorType);
                map.put("message", message);
                jsInvokeContext.complete(Status.NO_PERMISSION, map);
            }
        };

        // The scope check runs in an AsyncTask, so the reply is delivered from the background
        // thread rather than the calling one.
        new AsyncTask<Void,Void,Void>(){
            @Override
            public Void doInBackground(Void... voids) {
                String scope = (String) params.get("scope");
                AuthManager.AuthCheckResult checkResult = ((AuthManager) null).checkAuth(null, scope, authCallback);
                // Three outcomes: success with showDialog passes authCallback and the checked
                // scope on to authorizeScope, success without it replies with an empty object at
                // once, and failure returns the check's code and message with NO_PERMISSION.
                if(checkResult.success){
                    if (checkResult.showDialog)
                        ((AuthManager) null).authorizeScope(authCallback, checkResult.scope, true);
                    else jsInvokeContext.succeed(new JSONObject());

                }else{
                    Map map = new HashMap();
                    map.put("code", checkResult.code);
                    map.put("message", checkResult.message);
                    jsInvokeContext.complete(Status.NO_PERMISSION, map);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 获取session key
     */
    @JSBridgeMethod(uiThread = true)
    public void getSessionKey(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
        // Unlike authorize, a missing app key here is an error (NO_APP_KEY), because the stored
        // key is looked up per app.
        if(params == null) {
            WopcError.ErrorType errorType = WopcError.ErrorType.PARAM_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            return;
        }

        String appKey = (String) params.get("_app_key");
        if (TextUtils.isEmpty(appKey)) {
            WopcError.ErrorType errorType = WopcError.ErrorType.NO_APP_KEY;
            jsInvokeContext.fail(errorType.toJson());
            WopcLog.log("getSessionKey","appKey为空");
            return;
        }
        // When no key is stored the reply is an empty object with no skey field rather than a
        // failure, so scripts must test for skey themselves.
        JSONObject result = new JSONObject();
        String skey = SessionKeyStore.get(appKey);
        if(!TextUtils.isEmpty(skey)) result.put("skey", skey);
        jsInvokeContext.succeed(result);
    }

    /**
     * 设置session key
     */
    @JSBridgeMethod(uiThread = true)
    public void setSessionKey(Map<String, Object> params, JSInvokeContext jsInvokeContext) {
        if(params == null) {
            WopcError.ErrorType errorType = WopcError.ErrorType.PARAM_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            return;
        }
        String appKey = (String) params.get("_app_key");
        String skey = (String) params.get("skey");
        if (TextUtils.isEmpty(appKey)) {
            WopcError.ErrorType errorType = WopcError.ErrorType.NO_APP_KEY;
            jsInvokeContext.fail(errorType.toJson());
            WopcLog.log("setSessionKey","appKey为空");
            return;
        }
        // An empty session key is rejected with PARAM_ERROR, so this method cannot be used to
        // clear a stored key.
        if (TextUtils.isEmpty(skey)) {
            WopcError.ErrorType errorType = WopcError.ErrorType.PARAM_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            WopcLog.log("setSessionKey","sessionKey为空");
            return;
        }

        // Stored under the app key; a later getSessionKey with the same key returns it as skey.
        SessionKeyStore.set(appKey, skey);
        //无返回数据
        jsInvokeContext.succeed("");

    }

    @JSBridgeMethod
    public void getSetting(final Map<String, Object> params, final JSInvokeContext jsInvokeContext) {
        if(params == null){
            WopcError.ErrorType errorType = WopcError.ErrorType.PARAM_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            return;
        }
        // result is final because the background task below also fills it before replying.
        final JSONObject result = new JSONObject();
        final String appKey = (String) params.get("_app_key");
        // Same fallback as openSetting: no app key gives an empty authSetting, reported as
        // success.
        if(TextUtils.isEmpty(appKey)){
            result.put("authSetting", new JSONObject());
            jsInvokeContext.succeed(result);
            WopcLog.log("authorize","appKey为空");
            return;
        }
        LicenseList licenseList = ((AuthManager) null).getLicenseList(appKey);
        // A null license list fails with LICENSE_NET_ERROR, while a null scope collection just
        // leads to an empty authSetting.
        if(licenseList == null){
            WopcError.ErrorType errorType = WopcError.ErrorType.LICENSE_NET_ERROR;
            jsInvokeContext.fail(errorType.toJson());
            return;
        }

        final JSONObject authSetting = new JSONObject();
        final JSONArray remoteScopes = new JSONArray();
        Collection<Scope> scopes = licenseList.getScopes();
        if(scopes != null){
            // Each scope is looked up with an empty default; scopes never stored are left out of
            // authSetting, so scripts see them as absent rather than false.
            for(Scope scope : scopes){
                String defaultValue = "";
                String storeScopeKey = AuthSettingStore.get(jsInvokeContext.getContext(), ((AuthManager) null).getScopeKey(scope.scopeName, appKey, scope.isLocal()), defaultValue);
                // Stored strings become booleans through Boolean.valueOf, which is true only for
                // "true" in any case; "false" or any other text gives false.
                if(!TextUtils.isEmpty(storeScopeKey)){
                    // Local and remote scopes are recorded the same way; only remote ones are also
                    // queued in remoteScopes for the license request.
                    if(scope.isLocal()){
                        authSetting.put(scope.scopeName, Boolean.valueOf(storeScopeKey));
                    }else{
                        authSetting.put(scope.scopeName, Boolean.valueOf(storeScopeKey));
                        remoteScopes.add(scope.scopeName);
                    }

                }
            }
        }
        // With no remote scopes the locally stored values are final and the reply is sent at once
        // on the calling thread.
        if(remoteScopes.isEmpty()){
            result.put("authSetting", authSetting);
            jsInvokeContext.succeed(result);
        }else{
            AccessTokenStore accessTokenStore = null;
            final WopcAccessToken token = accessTokenStore.getToken(appKey);
            // Only a present, non-failed token lets remote scopes be refreshed; otherwise each is
            // forced to false below instead of keeping its stored value.
            if(token != null && !token.isFailure()){
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    public Void doInBackground(Void... voids) {

                        // Remote scope names go out as a JSON array string, e.g. ["a","b"],
                        // together with the token's access token.
                        LicenseRequest.Params licParams = new LicenseRequest.Params(appKey, remoteScopes.toJSONString(), token.accessToken);
                        IWMLAppService.Result httpResult = new LicenseRequest(licParams).execute();
                        // On success with data, every returned key is written to AuthSettingStore
                        // and the data map is then merged over authSetting with putAll, so server
                        // values replace stored ones for the same scope and extra keys are added
                        // as they are.
                        if(httpResult != null && httpResult.success){
                            if(httpResult.data != null){
                                Set<String> keys = ((JSONObject) httpResult.data).keySet();
                                for(String key : keys){
                                    //保存缓存
                                    AuthSettingStore.put(jsInvokeContext.getContext(),
                                            ((AuthManager) null).getScopeKey(key, appKey, false),
                                            String.valueOf(((JSONObject) httpResult.data).getBooleanValue(key)));
                                }
                                authSetting.putAll((Map) httpResult.data);
                                result.put("authSetting", authSetting);
                                jsInvokeContext.succeed(result);
                            }else{
                                result.put("authSetting", authSetting);
                                jsInvokeContext.succeed(result);
                            }
                        }else if(httpResult != null){
                            ((ErrorReporter) null).report(jsInvokeContext.getContext(), appKey, httpResult.message,
                                    httpResult.data != null ? ((JSONObject) httpResult.data).getString("api") : "");
                            // A failed response marks every remote scope false, so a request error
                            // never leaves a remote scope reported as true.
                            for(Object key : remoteScopes){
                                authSetting.put((String) key, Boolean.valueOf(false));
                            }
                            result.put("authSetting", authSetting);
                            jsInvokeContext.succeed(result);
                        }else{
                            // A null result keeps the stored values, unlike the failure branch
                            // above which forces them to false.
                            result.put("authSetting", authSetting);
                            jsInvokeContext.succeed(result);
                        }

                        return null;
                    }
                }.execute();
            }else{
                // E.g. stored {"a":true} for remote scope a with no usable token is reported as
                // {"a":false}.
                for(Object key : remoteScopes){
                    authSetting.put((String) key, Boolean.valueOf(false));
                }
                result.put("authSetting", authSetting);
                jsInvokeContext.succeed(result);
            }

        }
    }

    @JSBridgeMethod
    public void showAuthGuide(final Map<String, Object> params, final JSInvokeContext jsInvokeContext) {
        // authType picks the permission group named in the prompt; an empty value completes with
        // PARAM_ERR and a message naming the parameter.
        String authType = (String) params.get("authType");
        if(TextUtils.isEmpty(authType)) {
            JSONObject error = WopcError.ErrorType.PARAM_ERROR.toJson();
            error.put("message", "参数错误: authType");
            jsInvokeContext.complete(Status.PARAM_ERR, error);
            WopcLog.log("showAuthGuide","authType为空");
            return;
        }

        // The dialog needs an Activity context; any other non-null context completes with FAILED
        // and COMMON_ERROR.
        if(jsInvokeContext != null && jsInvokeContext.getContext() instanceof Activity){
            String authName = "";
            String[] permissions = null;
            // Only cases that set authName show the dialog: BACKGROUNDER, SELFSTARTING, SHORTCUT
            // and unknown values leave it empty and reach the PARAM_ERR branch, while NOTIFICATION
            // shows a dialog though it sets no permissions.
            switch (authType){
                case "ADDRESSBOOK":
                    authName = "通讯录";
                    permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                    break;
                case "BACKGROUNDER":
                    break;
                case "CAMERA":
                    authName = "相机";
                    permissions = new String[] {Manifest.permission.CAMERA};
                    break;
                case "LBS":
                case "LBSSERVICE":
                    authName = "地理位置";
                    permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    break;
                case"MICROPHONE":
                    authName = "录音麦克风";
                    permissions = new String[] {Manifest.permission.RECORD_AUDIO};
                    break;
                case "NOTIFICATION":
                    authName = "通知栏";
                    break;
                case "PHOTO":
                    authName = "照片相册";
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    break;
                case "SELFSTARTING":
                    //后台自启权限
                    break;
                case "SHORTCUT":
                    permissions = new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"};
                    break;
            }
            // The message is 开启 plus the name plus 权限, e.g. CAMERA gives 开启相机权限; the call is
            // completed by the dialog's buttons or cancel, not by this method.
            if(!TextUtils.isEmpty(authName)){
                new AlertDialog.Builder(jsInvokeContext.getContext())
                        .setMessage("开启"+authName+"权限")
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button opens this app's details page in system
                                // settings, addressed by a package URI built from the context's
                                // own package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", jsInvokeContext.getContext().getPackageName(), null));

                                // Success is reported as soon as the settings page starts, not
                                // when the user changes a permission; a failure to start it
                                // completes with FAILED and COMMON_ERROR.
                                try {
                                    jsInvokeContext.getContext().startActivity(intent);
                                    if (jsInvokeContext != null)
                                        jsInvokeContext.succeed(Status.SUCCESS);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (jsInvokeContext != null)
                                        jsInvokeContext.complete(Status.FAILED, WopcError.ErrorType.COMMON_ERROR.toJson());
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The cancel button and cancelling the dialog both complete with USER_CANCELED
                    // and USER_CANCEL, so backing out is reported the same way either way.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (jsInvokeContext != null)
                            jsInvokeContext.complete(Status.USER_CANCELED, WopcError.ErrorType.USER_CANCEL.toJson());

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (jsInvokeContext != null)
                            jsInvokeContext.complete(Status.USER_CANCELED, WopcError.ErrorType.USER_CANCEL.toJson());
                    }
                }).create().show();
            }else{
                // Reached for authType values that set no display name; the log text reuses the
                // empty-authType message.
                jsInvokeContext.complete(Status.PARAM_ERR, WopcError.ErrorType.PARAM_ERROR.toJson());
                WopcLog.log("showAuthGuide","authType为空");
            }
        }else if(jsInvokeContext != null){
            jsInvokeContext.complete(Status.FAILED, WopcError.ErrorType.COMMON_ERROR.toJson());
        }
    }

}
