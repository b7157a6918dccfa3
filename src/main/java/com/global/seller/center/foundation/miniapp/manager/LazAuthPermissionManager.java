/*
 * Decides whether a mini app may use a permission scope, and asks the user when it may not yet.
 * requestPermission gathers the app's name, icon, id and aggregation main id into an AuthContext.
 * It grants at once for inner apps or for a grant already stored; otherwise it sends the auth
 * alert request, whose success shows the permission dialog, and changePermissionState writes the
 * user's choice to key-value storage. Reads and writes only meet when buildStorageKey gets the
 * same user, app id and scope suffix. errorMap and loginTime come from the base helper, and reset
 * reports them when an alert request ends.
 */
package com.global.seller.center.foundation.miniapp.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.AppPermissionUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.miniapp.business.BaseLocalHelper;
import com.global.seller.center.foundation.miniapp.dialog.MiniAppPermissionDialog;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.foundation.miniapp.utils.MiniAppUtils;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locale.LocaleProvider;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.locale2.CountryLocale;

import service.ServiceLocator;

/**
 * 小程序授权管理
 */
public class LazAuthPermissionManager extends BaseLocalHelper {

    /**
     * Holds what the dialog and storage need for one request. appId is the running app's id; when
     * aggregationMainAppId is non-empty, its key is the one a stored choice uses.
     */
    public class AuthContext {
        public Context context;
        public String appName;
        public String iconUrl;
        public String appId;
        public String aggregationMainAppId;
        public String scopeName;
    }

    /**
     * onPermit is called for inner apps, for stored grants and when the user agrees in the dialog;
     * onRefuse is called only when the user refuses in the dialog.
     */
    public interface OnPermitListener {
        void onPermit();
        void onRefuse();
    }

    /**
     * Tells whether the auth alert request produced text to show; onFail receives the response's
     * ret code and ret message.
     */
    public interface OnGetInformationListener{
        void onSuccessful();
        void onFail(String code,String msg);
    }

    public LazAuthPermissionManager(App app) {
        super(app);
    }


    /**
     * Puts mainAppId, scopeName and the session user id into the request data, and the locale
     * language and country code into the headers. userId starts as an empty string, so it is null
     * only when the session service returns null; in that case the data gets an empty id and
     * needLogin is set.
     */
    public final SendMtopParams buildParams(Context context, String mainAppId, String scopeName) {
        SendMtopParams params = new SendMtopParams(mainAppId,null);
        params.addData("mainAppId",mainAppId);
        params.addData("scopeName",scopeName);
        String userId="";
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService != null) {
            userId=sessionService.getUserId();
        }
        params.addData("userId",userId != null ? userId : "");
        params.needLogin = userId == null;
        Map<String, String> headers = new HashMap<>();
        headers.put("language",LocaleProvider.getLanguage());
        headers.put("region", CountryLocale.getCountryCode());
        params.setHeaders(headers);

        return params;
    }

    /**
     * Stores a choice under a key built from mainAppId when that is non-empty, else from appId,
     * but always in appId's storage namespace. Example: opened true, appId A, empty mainAppId and
     * scope "s.cam" give the key "<user>_A_cam" with the value "1". storeTypedPermission then
     * writes a typed copy.
     */
    public void changePermissionState(String type, String appId,
                                      String mainAppId,  String scopeName,boolean opened) {
        String key;
        if (TextUtils.isEmpty(mainAppId)) {
            key = buildStorageKey(appId,scopeName);
        } else {
            key = buildStorageKey(mainAppId,scopeName);
        }
        String value=opened ? "1" : "-1";
        putPermissionValue(appId, key, value);
        storeTypedPermission(type, appId, key, value);
        RVLogger.d("AuthPermissionManager","changePermissionState,key: " + key + ",opened: " + opened);

    }

    /**
     * Returns without any bridge response if the page has no app, no app context or no Android
     * context.
     */
    public void checkAuthorization(String type,  Page page,BridgeCallback callback,String scopeName,OnPermitListener permitListener,OnGetInformationListener informationListener) {
        if (page == null || page.getApp() == null || page.getApp().getAppContext() == null || page.getApp().getAppContext().getContext() == null) {
            return;
        }

        errorMap.put("mini_app_id",app.getAppId());

        // checkLogin from the base helper gets a listener that runs the permission request again
        // after login finishes; requestPermission below also runs right away.
        checkLogin(callback, new LoginDownListener() {
            @Override
            public void onLoginFinish() {
                delegateRequestPermission(LazAuthPermissionManager.this, type, page,callback,  scopeName, permitListener,informationListener);
            }
        });
        requestPermission(type, page,callback, scopeName, permitListener,informationListener);
    }



    // 存储值："1" 已授权，"-1" 已拒绝，其余视为 "0"
    public final String getAppliedPermission(String mainAppId, String aggregationMainAppId, String scopeName) {
        String key = buildStorageKey(mainAppId,scopeName);
        String value=getStoredPermission(mainAppId, key);
        RVLogger.d("TalrenorPermission:LocalAuthPermissionManager","isThePermissionApplied,key: " + key + ",value: " + value);
        // When the app's own key has no value, the key of the aggregation main id is tried. It is
        // still read from mainAppId's namespace, which is where changePermissionState writes when
        // an aggregation id is present.
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(aggregationMainAppId)) {
            key = buildStorageKey(aggregationMainAppId, scopeName);
            value = getStoredPermission(mainAppId, key);
        }
        // Example: null or "" becomes "0", and only exactly "1" or "-1" is returned unchanged.
        if (!"-1".equals(value) && !"1".equals(value)) {
            value="0";
        }
        return value;
    }

    /**
     * True only for a stored grant. A stored refusal ("-1") and no value ("0") both give false, so
     * requestPermission asks again in those cases.
     */
    public final boolean isPermissionApplied(AuthContext context) {
        return "1".equalsIgnoreCase(getAppliedPermission(context.appId,context.aggregationMainAppId,context.scopeName));
    }

    /**
     * Reads from mainAppId's namespace under the key that MiniAppUtils.getUUID derives.
     * putPermissionValue uses the same derivation, so a read finds a write only when both get the
     * same pair.
     */
    public final String getStoredPermission(String mainAppId, String key) {
        String configKey = MiniAppUtils.getUUID(mainAppId,key);
        return RVProxy.get(KVStorageProxy.class).getString(mainAppId, configKey);
    }

    /**
     * Sends the auth alert call as a GET on the INNER Mtop instance, with the params' data map
     * serialized to JSON and the params' headers. The response's authText array becomes the list
     * of permission lines in the dialog.
     */
    public final void sendAuthAlertRequest(String type,AuthContext authContext, SendMtopParams params, BridgeCallback callback, OnPermitListener listener,
            OnGetInformationListener informationListener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.global.platform.miniapp.auth.alert");
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(JSON.toJSONString(params.getDataMap()));

        Mtop mtop=Mtop.instance("INNER", GlobalAppRuntimeInfo.getContext(), GlobalAppRuntimeInfo.getTtid());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop,mtopRequest, mtop.i().m);
        mtopBusiness.reqMethod(MethodEnum.GET);
        mtopBusiness.headers(params.getHeaders());

        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                try{
                    // A response without an authText array throws JSONException and takes the
                    // failure path: bridge error 2003, then onFail, then is_success false.
                    JSONArray authText = jsonObject.getJSONArray("authText");
                    List<String> data = JSON.parseArray(authText.toString(), String.class);
                    delegateShowDialog(LazAuthPermissionManager.this, type,authContext, callback, data, listener);
                    if(informationListener != null){
                        informationListener.onSuccessful();
                    }
                    // reset reports the time since loginTime together with errorMap, once for each
                    // finished request on every path except an expired session.
                    errorMap.put("is_success","true");
                    reset();
                }catch (JSONException e){
                    e.printStackTrace();
                    callback.sendBridgeResponse(new BridgeResponse.Error(2003,"Get authorization information Fail"));
                    if(informationListener != null){
                        informationListener.onFail(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
                    }
                    errorMap.put("is_success","false");
                    reset();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // When handleSessionExpired returns true, this returns with no bridge response, no
                // listener call and no reset.
                if (handleSessionExpired(mtopResponse)) {
                    return;
                }
                callback.sendBridgeResponse(new BridgeResponse.Error(2003,"Get authorization information Fail"));
                if(informationListener != null){
                    informationListener.onFail(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
                }
                errorMap.put("is_success","false");
                reset();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.sendBridgeResponse(new BridgeResponse.Error(2003,"Get authorization information Fail"));
                if(informationListener != null){
                    informationListener.onFail(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
                }
                errorMap.put("is_success","false");
                reset();
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * Writes an extra copy of the value under a key that carries the type. For "device", the text
     * up to the key's first dot is dropped and the key becomes "device_<mainAppId>_<rest>"; a key
     * with no dot gives indexOf -1 and is kept whole. For the other listed type string, the key
     * goes through buildStorageKey again, which adds another user and app prefix, and is then
     * prefixed with the type. Any other type writes nothing extra.
     */
    public void storeTypedPermission(String type, String mainAppId, String key, String value) {
        if ("device".equals(type)) {
            key = key.substring(key.indexOf(".") + 1, key.length());
            putPermissionValue(mainAppId, type + "_" + mainAppId + "_" + key, value);
        } else if ("account ".equals(type)) {
            String newKey = buildStorageKey(mainAppId,key);
            putPermissionValue(mainAppId, type + "_" + newKey, value);
        }
    }

    public final void putPermissionValue(String mainAppId, String key, String value) {
        String configKey = MiniAppUtils.getUUID(mainAppId,key);
        RVProxy.get(KVStorageProxy.class).putString(mainAppId, configKey, value);
    }

    /**
     * The dialog is shown only when the context is a FragmentActivity; for any other context
     * nothing is shown, and neither the callback nor the listener is called.
     */
    public final void showPermissionDialog(String type, AuthContext authContext, BridgeCallback callback,List<String> authData,OnPermitListener listener) {
        if(authContext.context instanceof  FragmentActivity){
            new MiniAppPermissionDialog.PermissionDialogBuilder()
                    .withImageUrl(authContext.iconUrl)
                    .withAppName(authContext.appName)
                    .withPermissions(authData)
                    .withListener(new MiniAppPermissionDialog.OnPermissionDialogListener() {
                        @Override
                        public void onRefuse() {
                            // On refusal, error 2001 goes to the page first, then "-1" is stored
                            // and onRefuse is called.
                            callback.sendBridgeResponse(BridgeResponse.newError(2001,"user does not allow authorization"));
                            changePermissionState(type, authContext.appId,authContext.aggregationMainAppId,authContext.scopeName,false);
                            listener.onRefuse();
                        }

                        @Override
                        public void onAgree() {
                            // On agreement, "1" is stored and onPermit is called; no bridge
                            // response is sent here.
                            changePermissionState(type, authContext.appId,authContext.aggregationMainAppId,authContext.scopeName,true);
                            listener.onPermit();
                        }
                    }).show(((FragmentActivity)authContext.context).getSupportFragmentManager(),"");
        }
    }

    /**
     * Returns true only when a stored grant is found. Inner apps and the alert-request path both
     * return false, so the return value does not show whether the listener ran.
     */
    public final boolean requestPermission(String type, Page page,BridgeCallback callback, String scopeName, OnPermitListener listener,OnGetInformationListener informationListener) {
        TinyAppInnerProxy velreRiaInnerProxy = RVProxy.get(TinyAppInnerProxy.class);
        // Apps that TinyAppInnerProxy reports as inner are granted at once, with no storage read
        // and no network call.
        if (velreRiaInnerProxy != null && velreRiaInnerProxy.isInner(page.getApp())) {
            listener.onPermit();
            return false;
        }
        AppModel appModel = page.getApp().getData(AppModel.class);
        String aggregationMainAppId = AppPermissionUtils.getAggregationMainAppId(appModel);
        AppInfoModel appInfoModel = appModel.getAppInfoModel();
        String appName = "";
        String logo = "";
        // The name and icon come from EntryInfo first; AppInfoModel fills in only what is still
        // empty.
        EntryInfo entryInfo = page.getApp().getData(EntryInfo.class);
        if (entryInfo != null) {
            appName = entryInfo.title;
            logo = entryInfo.iconUrl;
        }
        if (appInfoModel != null) {
            if (TextUtils.isEmpty(appName)) {
                appName = appInfoModel.getName();
            }
            if (TextUtils.isEmpty(logo)) {
                logo = appInfoModel.getLogo();
            }
        }

        AuthContext authContext = new AuthContext();
        authContext.iconUrl=logo;
        authContext.context=page.getApp().getAppContext().getContext();
        authContext.appName=appName;
        authContext.appId=page.getApp().getAppId();
        authContext.aggregationMainAppId=aggregationMainAppId;
        authContext.scopeName=scopeName;

        if (isPermissionApplied(authContext)) {
            listener.onPermit();
            return true;
        }
        // The alert request asks for text for the running app's id and scope; its outcome comes
        // later through the callback and the listeners.
        SendMtopParams params = buildParams(authContext.context, page.getApp().getAppId(), scopeName);
        sendAuthAlertRequest(type, authContext, params, callback, listener,informationListener);
        return false;
    }

    @Override
    public void reset() {
        // Tracks the milliseconds elapsed since loginTime, which the base helper keeps, together
        // with the current errorMap entries.
        MiniAppTracker.MiniAppPageTrack.trackGetAuthAlertTime(System.currentTimeMillis() - loginTime, errorMap);
    }

    /**
     * Static wrapper that calls requestPermission on the given manager; the login listener in
     * checkAuthorization uses it.
     */
    public static boolean delegateRequestPermission(LazAuthPermissionManager manager,String type,  Page page,BridgeCallback callback,String scopeName, OnPermitListener listener,OnGetInformationListener informationListener) {
        return  manager.requestPermission(type, page,callback,scopeName,listener,informationListener);
    }

    /**
     * Static wrapper for showPermissionDialog; the success handler of the alert request uses it.
     */
    public static void delegateShowDialog(LazAuthPermissionManager manager,String type, AuthContext authContext,BridgeCallback callback, List<String> authData, OnPermitListener listener) {
        manager.showPermissionDialog(type, authContext, callback, authData, listener);
    }

    /**
     * Builds "<userId>_<mainAppId>_<suffix>", where the suffix is the text after the first dot of
     * scopeName, or all of scopeName when it has no dot. Example: user 42, app A and scope
     * "scope.camera" give "42_A_camera". A null scopeName throws NullPointerException.
     */
    public static String buildStorageKey(String mainAppId,String scopeName){
        String userId= RVProxy.get(RVAccountService.class).getUserId(null);
        String key = userId + "_" + mainAppId+"_"+scopeName.substring(scopeName.indexOf(".")+1,scopeName.length());
        return key;
    }
}
