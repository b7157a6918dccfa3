/*
 * Keeps the signed-in seller's Facebook access token in step between the device, a per-user
 * UserSession record and a binding held on the server, reached through mtop requests sent with
 * NetUtil. fetchTokenFromServer reads the bound token. If it differs from the local one, it clears
 * FacebookMgr's page state, logs out, installs the server token as current and passes it to
 * onNewToken. updateServerToken and unbindAccount send a bind or unbind, then refresh or clear the
 * session record before calling the caller's listener. AccessToken is converted to and from JSON
 * through reflection.
 */
package com.sc.lazada.share.facebook;

import android.text.TextUtils;

import app.context.AppContext2;
import app.toast.ToastUtils2;
import app.util.ActivityUtils;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * fb 账号表关联.
 */
public class FBTokenUtils {

    private static final String TAG = "FBTokenUtils";

    /**
     * Set to true when a fetch starts and back to false by both response callbacks; while it is
     * true, further fetchTokenFromServer calls return at once.
     */
    public static boolean gettingFromServer;

    /**
     * 同步用户信息.
     */
    public static void syncUserInfo() {
        pushUserInfo();
    }

    /**
     * 设置了新的token.
     */
    public static void onNewToken(AccessToken accessToken) {
        // A null token clears the stored session record; any other token makes pushUserInfo store
        // the current AccessToken, not the argument itself.
        handleNewToken(accessToken);
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setGettingFromServer(boolean bool) {
        gettingFromServer = bool;
        return bool;
    }

    public static void resetServerToken() {
        clearServerToken();
    }

    public static void clearServerToken() {
        // A new UserSession is built on each call, keyed by the current login user id, so this
        // clears the record for whoever is logged in at call time.
        new UserSession(LoginModule.getInstance().getUserId()).clear();
    }

    // AccessToken's JSON factory is not public, so it is reached through reflection
    public static AccessToken accessTokenFromJson(JSONObject json) {
        try {
            Method method = AccessToken.class.getDeclaredMethod("createFromJSONObject", JSONObject.class);
            method.setAccessible(true);
            // The factory is static, so invoke gets null as its receiver; any failure, such as a
            // missing method or unparsable JSON, is printed and null is returned.
            return (AccessToken) method.invoke(null, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void fetchTokenFromServer() {
        if (gettingFromServer) {
            LogHelper.debug(TAG, "isGettingFromServer");
            return;
        }
        gettingFromServer = true;
        LogHelper.debug(TAG, "getTokenFromServer");

        final UserSession userSession = new UserSession(LoginModule.getInstance().getUserId());
        // Captured before the request is sent, so the success callback compares against the token
        // as it was when the fetch began.
        final AccessToken localToken = AccessToken.getCurrentAccessToken();

        LogHelper.debug(TAG, "local token: " + FacebookMgr.describeToken(localToken));
        LogHelper.debug(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("platform", String.valueOf(1));
        NetUtil.postDefaultMap("mtop.lazada.lsms.social.account.get", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.info(TAG, "get token from server failed! " + retCode + ", " + retMsg + ", " + dataJson);
                // Without this reset, a failed request would leave the guard set and block every
                // later fetch.
                setGettingFromServer(false);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug(TAG, "get token from server success! dataJson: " + dataJson);
                try {
                    // Each lookup is null-guarded and wrapped separately, so a malformed reply
                    // ends as a null tokenStr. For example, an empty "model" array makes get(0)
                    // throw; the exception is logged and modelJson stays null.
                    JSONArray modelArray = null;
                    try {
                        modelArray = dataJson == null ? null : dataJson.optJSONArray("model");
                    } catch (Exception e) {
                        LogHelper.error(TAG, e);
                    }
                    JSONObject modelJson = null;
                    try {
                        modelJson = modelArray == null ? null : (JSONObject) modelArray.get(0);
                    } catch (Exception e) {
                        LogHelper.error(TAG, e);
                    }
                    String tokenStr = null;
                    try {
                        tokenStr = modelJson == null ? null : modelJson.optString("externalInfo");
                    } catch (Exception e) {
                        LogHelper.error(TAG, e);
                    }

                    // isEmpty also covers the empty string that optString returns for a missing
                    // "externalInfo". In that case the session record is cleared and the local
                    // AccessToken is left as it was.
                    if (TextUtils.isEmpty(tokenStr)) {
                        onNewToken(null);
                        LogHelper.info(TAG, "no token got");
                        return;
                    }
                    // accessTokenFromJson returns null if reflection fails. The equality check
                    // below then fails, so the null value goes through the logout path and reaches
                    // onNewToken as null.
                    AccessToken token = accessTokenFromJson(new JSONObject(tokenStr));
                    LogHelper.debug(TAG, "get token from server: " + FacebookMgr.describeToken(token));

                    // Only the token strings are compared; a match leaves local state untouched,
                    // and the finally block still resets the flag.
                    if (localToken != null && token != null && TextUtils.equals(localToken.getToken(), token.getToken())) {
                        LogHelper.debug(TAG, "server token is the same from local token");
                        return;
                    }

                    // The selected page and page list are dropped before the account switch, so
                    // nothing loaded for the previous token is kept.
                    FacebookMgr.getInstance().setSelectedPage(null);
                    FacebookMgr.getInstance().setPageList(null);
                    LogHelper.debug(TAG, "local token is different from server, logout local token");

                    FacebookMgr.getInstance().logout();
                    // This is set after logout, so the logout acts on the old token and the server
                    // token is what stays current.
                    AccessToken.setCurrentAccessToken(token);

                    LogHelper.debug(TAG, "after set server token to local");
                    LogHelper.debug(TAG, "local token: " + FacebookMgr.describeToken(AccessToken.getCurrentAccessToken()));
                    LogHelper.debug(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));

                    onNewToken(token);
                } catch (Exception e) {
                    LogHelper.error(TAG, e);
                } finally {
                    // Runs on every exit from the success callback, including the early returns,
                    // so the guard is always released there.
                    setGettingFromServer(false);
                }
            }
        });
    }

    public static void handleNewToken(AccessToken accessToken) {
        if (accessToken == null) {
            LogHelper.info(TAG, "handleSetNewToken, null");
            clearServerToken();
        } else {
            LogHelper.debug(TAG, "handleSetNewToken, " + accessToken.getToken());
            pushUserInfo();
        }
    }

    public static void pushUserInfo() {
        final UserSession userSession = new UserSession(LoginModule.getInstance().getUserId());
        // Stores the current token's Facebook user id together with the token, under the session
        // for the login user id.
        userSession.setUserInfo(new UserInfo(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken()));
    }

    // AccessToken's JSON serialization is not public, so it is reached through reflection
    public static JSONObject tokenToJson(AccessToken accessToken) {
        JSONObject jsonObj = null;
        try {
            Method method = AccessToken.class.getDeclaredMethod("toJSONObject");
            method.setAccessible(true);
            jsonObj = (JSONObject) method.invoke(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty-object fallback means callers can always call toString; updateServerToken
        // would then send "{}" as externalInfo.
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    public static void unbindAccount(final AbsMtopListener mtopListener) {
        Map<String, String> paramMap = new HashMap<>();
        // extId is the Facebook user id of the current token; the platform value is the same as
        // the one sent by the bind and get requests.
        paramMap.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("platform", "1");

        NetUtil.postDefaultMap("mtop.lazada.lsms.social.account.unbind", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.info(TAG, "mtop.lazada.lsms.social.account.unbind failed! " + retCode + ", " + retMsg);
                // Toasts are shown only in debug builds; release builds only log the result.
                if (AppContext2.isDebug())
                    ToastUtils2.showLongToastText(ActivityUtils.getTopActivity(), "unbind failed! " + retCode + ", " + retMsg);
                if (mtopListener != null)
                    mtopListener.onResponseError(retCode, retMsg, data);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug(TAG, "top.lazada.lsms.social.account.unbind success! dataJson: " + dataJson);
                if (AppContext2.isDebug())
                    ToastUtils2.showLongToastText(ActivityUtils.getTopActivity(), "unbind success! dataJson: " + dataJson);
                // Once the server has dropped the binding, the local session record is cleared
                // before the caller's listener is notified.
                resetServerToken();
                if (mtopListener != null)
                    mtopListener.onResponseSuccess(retCode, retMsg, dataJson);
            }
        });
    }

    public static void updateServerToken(final AbsMtopListener mtopListener) {
        // This serialized token is sent as externalInfo. fetchTokenFromServer later reads it back
        // from model[0].externalInfo and rebuilds it with accessTokenFromJson.
        String token = tokenToJson(AccessToken.getCurrentAccessToken()).toString();
        LogHelper.debug(TAG, "updateServerToken, token json: " + token);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("accessToken", AccessToken.getCurrentAccessToken().getToken());
        paramMap.put("platform", "1");
        paramMap.put("externalInfo", token);

        NetUtil.postDefaultMap("mtop.lazada.lsms.social.account.bind", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.info(TAG, "mtop.lazada.lsms.social.account.bind failed! " + retCode + ", " + retMsg);
                if (AppContext2.isDebug())
                    ToastUtils2.showLongToastText(ActivityUtils.getTopActivity(), "bind failed! " + retCode + ", " + retMsg);
                if (mtopListener != null)
                    mtopListener.onResponseError(retCode, retMsg, data);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debug(TAG, "mtop.lazada.lsms.social.account.bind success! dataJson: " + dataJson);
                if (AppContext2.isDebug())
                    ToastUtils2.showLongToastText(ActivityUtils.getTopActivity(), "bind success! dataJson: " + dataJson);
                // The session record is refreshed from the current token only after the server
                // accepts the bind; the caller's listener is called after that.
                syncUserInfo();
                if (mtopListener != null)
                    mtopListener.onResponseSuccess(retCode, retMsg, dataJson);
            }
        });
    }
}
