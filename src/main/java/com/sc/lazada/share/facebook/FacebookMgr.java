/*
 * Wraps the Facebook SDK login for one shared instance: it logs in or binds an account, uploads or
 * removes the server-side token, reports each outcome through a Callback, and posts a product to a
 * chosen Facebook page. The constructor registers a broadcast receiver on the application context;
 * each matching broadcast stores its intent in lastIntent and opens the page-list screen. Page
 * data flows in through loadPublicPages and setPageList, and one entry is picked with
 * setSelectedPage. shareProduct needs that selected page and a current SDK token before it sends
 * the post request. Callbacks and CallbackManagers can be parked in maps under a string tag, so
 * other code can look them up later.
 */
package com.sc.lazada.share.facebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.context.AppContext2;
import app.toast.ToastUtils2;
import app.util.ActivityUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;

import config.NavConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import social.facebook.FacebookAccountsRequest;

public class FacebookMgr {

    public static String TAG = "FacebookMgr";

    /**
     * Values for the int "source" extra that openPageList puts on the page-list navigation; the
     * broadcast receiver passes SOURCE_BROADCAST.
     */
    public static int SOURCE_DEFAULT = 1;
    public static int SOURCE_BROADCAST = 2;
    public static int SOURCE_LOGIN = 3;

    /**
     * The JVM creates INSTANCE when InstanceHolder is first initialised, which happens on the
     * first getInstance call, so the constructor and its receiver registration run at that point.
     */
    public static class InstanceHolder {
        public static FacebookMgr INSTANCE = new FacebookMgr();

        public static FacebookMgr get() {
            return INSTANCE;
        }
    }

    public static FacebookMgr getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Passed as the success flag on every cancel, error and failed server call, so invokeCallback
     * sends those cases to onFailed.
     */
    public final boolean defaultFlag = false;

    /**
     * Permission list asked for by bind; it holds the same four entries as requiredPermissions.
     */
    public Collection<String> loginPermissions = Arrays.asList("public_profile",
            "pages_read_user_content",
            "pages_manage_posts",
            "pages_show_list");

    /**
     * Permission list asked for by login and checked entry by entry in hasRequiredPermissions.
     */
    public Collection<String> requiredPermissions = Arrays.asList("public_profile",
            "pages_read_user_content",
            "pages_manage_posts",
            "pages_show_list");

    /**
     * Page that shareProduct posts to; a null page or an empty id makes shareProduct return a null
     * result without sending anything.
     */
    public FacebookPageListResponse.PageData selectedPage;
    /**
     * One list object that is kept for the whole lifetime; setPageList replaces its contents in
     * place, so a reference from getPageList sees later updates.
     */
    public List<FacebookPageListResponse.PageData> pageList = new ArrayList<FacebookPageListResponse.PageData>();
    /**
     * One entry per tag; registering again under the same tag replaces the earlier callback.
     */
    public HashMap<String, Callback> callbacks = new HashMap<>();
    public HashMap<String, CallbackManager> callbackManagers = new HashMap<>();
    /**
     * Intent from the most recent publish broadcast, stored before openPageList runs so
     * getLastIntent already returns it once navigation starts.
     */
    public Intent lastIntent;

    private FacebookMgr() {
        // Applied to the shared LoginManager, so every login from this class tries the native
        // Facebook app first and falls back to the SDK's web dialog.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogHelper.debug(getTag(), "FacebookMgr received broadcast");
                setLastIntent(FacebookMgr.this, intent);
                FacebookMgr.this.openPageList(AppContext2.getApplication(), SOURCE_BROADCAST);
            }
        };

        IntentFilter filter = new IntentFilter("REQUEST_TYPE_PUBLISH_CODE_TO_PAGE");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver;
        // it is registered on the application context.
        AppContext2.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A null tag or null callback is ignored and nothing is stored.
     */
    public void registerCallback2(String tag, Callback callback) {
        if (tag != null && callback != null) {
            callbacks.put(tag, callback);
        }
    }

    public void removeCallback(String tag) {
        if (tag != null) {
            callbacks.remove(tag);
        }
    }

    /**
     * Same rules as registerCallback2: null input is ignored, and a repeated tag overwrites the
     * earlier entry.
     */
    public void registerCallbackManager(String tag, CallbackManager callbackManager) {
        if (tag != null && callbackManager != null) {
            callbackManagers.put(tag, callbackManager);
        }
    }

    public void removeCallbackManager(String tag) {
        if (tag != null) {
            callbackManagers.remove(tag);
        }
    }

    /**
     * Not a bind, so the server token upload runs in the background and success is reported as
     * soon as the SDK login succeeds.
     */
    public void login(Activity activity, CallbackManager callbackManager, final Callback callback) {
        LogHelper.debug(getTag(), "login, " + activity);
        loginInternal(activity, false/*isBind*/, requiredPermissions, callbackManager, callback);
    }

    /**
     * A bind reports success only after the server accepts the updated token; a server error is
     * reported as failure even though the SDK login succeeded.
     */
    public void bind(Activity activity, CallbackManager callbackManager, final Callback callback) {
        LogHelper.debug(getTag(), "bind, " + activity);
        loginInternal(activity, true/*isBind*/, loginPermissions, callbackManager, callback);
    }

    /**
     * Passes no callback, so the SDK session is cleared and nobody is notified.
     */
    public void logout() {
        LogHelper.debug(TAG, "logout");
        logoutInternal(null, null, null);
    }

    public void logoutWithActivity(Activity activity, CallbackManager callbackManager, final Callback callback) {
        LogHelper.debug(TAG, "logout, " + activity);
        logoutInternal(activity, callbackManager, callback);
    }

    /**
     * The server unbind runs first; the SDK logout happens only when it succeeds. On error the SDK
     * session stays and the callback gets onFailed.
     */
    public void unbind(final Activity activity, final CallbackManager callbackManager, final Callback callback) {
        LogHelper.debug(TAG, "unbind, " + activity);
        FBTokenUtils.unbindAccount(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                doLogout(FacebookMgr.this, activity, callbackManager, callback);
            }

            @Override
            public void onResponseError(String api, String errMsg, JSONObject dataJson) {
                notifyCallback(FacebookMgr.this, callback, defaultFlag);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous listener in unbind reach logoutInternal on the given
     * instance.
     */
    public static void doLogout(FacebookMgr instance, final Activity activity, final CallbackManager callbackManager, final Callback callback) {
        instance.logoutInternal(activity, callbackManager, callback);
    }

    /**
     * The result is only handed to the callback; pageList is not changed here. A parse exception
     * is logged and leaves ret null, so the callback receives null instead of a list.
     */
    public void loadPublicPages(FacebookMgr.LoadPublicPageCallback publicPageCallback) {
        FacebookAccountsRequest.fetchAccounts(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookPageListResponse ret = null;
                try {
                    LogHelper.debug(getTag(), "rawResponse: " + response.getRawResponse());
                    ret = JSON.parseObject(response.getRawResponse(), FacebookPageListResponse.class);
                    LogHelper.debug(getTag(), "format page: " + JSON.toJSONString(ret));
                } catch (Exception e) {
                    LogHelper.error(getTag(), e);
                }

                if (publicPageCallback != null) {
                    publicPageCallback.onResponse(ret != null ? ret.data : null);
                }
            }
        });
    }

    /**
     * A token counts as valid when it exists and is not expired; permissions and data-access
     * expiry are not checked here.
     */
    public boolean isTokenValid() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final boolean isValid = accessToken != null && !accessToken.isExpired();
        return isValid;
    }

    /**
     * Every entry of requiredPermissions must be in the granted set. For example, a token granted
     * only public_profile fails on the second entry, and the loop stops there. Declined or expired
     * permissions count as missing because only getPermissions is checked.
     */
    public boolean hasRequiredPermissions() {
        if (!isTokenValid()) {
            return false;
        }

        final Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
        boolean isEnough = true;
        for (String requiredPermission : requiredPermissions) {
            if (!permissions.contains(requiredPermission)) {
                isEnough = false;
                break;
            }
        }

        return isEnough;
    }

    public void openPageList(Context context, int source) {
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/facebook_pagelist")).thenExtra().
                putInt("source", source).start();
    }

    /**
     * A null tag returns null without looking up the map.
     */
    public Callback getCallback(String tag) {
        if (tag != null) {
            return callbacks.get(tag);
        }
        return null;
    }

    public CallbackManager getCallbackManager(String tag) {
        if (tag != null) {
            return callbackManagers.get(tag);
        }
        return null;
    }

    /**
     * Any non-empty token string counts, even an expired one; an exception from the SDK is logged
     * and gives false.
     */
    public boolean hasAccessToken() {
        boolean hasAccessToken = false;
        try {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null && !TextUtils.isEmpty(token.getToken())) {
                hasAccessToken = true;
            }
        } catch (Exception e) {
            LogHelper.error(TAG, e);
        }
        return hasAccessToken;
    }

    /**
     * Static setter that returns its argument, so the caller can use the stored intent in the same
     * expression.
     */
    public static Intent setLastIntent(FacebookMgr instance, Intent lastIntent) {
        instance.lastIntent = lastIntent;
        return lastIntent;
    }

    public FacebookPageListResponse.PageData getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(FacebookPageListResponse.PageData page) {
        selectedPage = page;
    }

    public Intent getLastIntent() {
        return lastIntent;
    }

    /**
     * Returns the four-character string "null" when there is no token. Because it has at most 8
     * characters, maskToken prints that string unchanged.
     */
    public final String getAccessTokenString() {
        return AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "null";
    }

    /**
     * Returns an empty string when there is no current profile or it has no name.
     */
    public String getProfileName() {
        if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getName() != null) {
            return Profile.getCurrentProfile().getName();
        }
        return "";
    }

    public List<FacebookPageListResponse.PageData> getPageList() {
        return pageList;
    }

    /**
     * The list is always cleared first, so a null or empty argument leaves pageList empty.
     */
    public void setPageList(List<FacebookPageListResponse.PageData> pageList) {
        this.pageList.clear();
        if (pageList != null && pageList.size() > 0) {
            this.pageList.addAll(pageList);
        }
    }

    /**
     * Static bridge used from the anonymous listeners to call invokeCallback on the given
     * instance.
     */
    public static void notifyCallback(FacebookMgr instance, FacebookMgr.Callback callback, boolean success) {
        instance.invokeCallback(callback, success);
    }

    public static String getTokenString(FacebookMgr instance) {
        return instance.getAccessTokenString();
    }

    // Keeps only a short prefix of a token so that it never shows up in full
    private static String maskToken(String token) {
        // Null and strings of 8 characters or fewer are returned as they are. A 20-character token
        // becomes its first 6 characters followed by "...", so only 6 characters remain visible.
        if (token == null || token.length() <= 8) {
            return token;
        }
        return token.substring(0, 6) + "...";
    }

    /**
     * Builds a one-line debug description. Only the token string goes through maskToken; ids,
     * dates and permission sets are printed as they are.
     */
    public static String describeToken(AccessToken token) {
        if (token == null) {
            return "token: null";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("token: ").append(maskToken(token.getToken()))
                .append(", appId: ").append(token.getApplicationId())
                .append(", userId: ").append(token.getUserId())
                .append(", isExpired: ").append(token.isExpired())
                .append(", isDataAccessExpired: ").append(token.isDataAccessExpired())
                .append(", source: ").append(token.getSource())
                .append(", lastRefresh: ").append(token.getLastRefresh())
                .append(", expire: ").append(token.getExpires())
                .append(", dataAccessExpirationTime: ").append(token.getDataAccessExpirationTime())
                .append(", permissions: ").append(describePermissions(token.getPermissions()))
                .append(", expiredPermissions: ").append(describePermissions(token.getExpiredPermissions()))
                .append(", declinedPermissions: ").append(describePermissions(token.getDeclinedPermissions()));
        return sb.toString();
    }

    public static String describePermissions(Set<String> permissions) {
        // A null or empty set gives "" rather than "[]".
        if (permissions == null || permissions.size() <= 0) {
            return "";
        }

        StringBuffer permissionsDesc = new StringBuffer();
        permissionsDesc.append("[");
        // Each permission is followed by a space in set iteration order, so {a, b} prints as "[a b
        // ]".
        for (String permission : permissions) {
            permissionsDesc.append(permission).append(" ");
        }
        permissionsDesc.append("]");
        return permissionsDesc.toString();
    }

    /**
     * Returns "profile: null" for a missing profile; otherwise it prints the name and id.
     */
    public static String describeProfile(Profile profile) {
        if (profile == null) {
            return "profile: null";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("profile name: ").append(profile.getName()).append(", id: ").append(profile.getId());
        return sb.toString();
    }

    /**
     * Registers a listener on the CallbackManager and then starts the SDK login. The result
     * reaches the listener only through that manager, and each outcome unregisters it and reports
     * exactly once to callback.
     */
    public final void loginInternal(Activity activity, boolean isBind, Collection<String> requiredPermissions, CallbackManager callbackManager, final FacebookMgr.Callback callback) {
        LogHelper.debug(getTag(), "internalLogin, sdk token: " + describeToken(AccessToken.getCurrentAccessToken()) + ", " + AppInfoHelper.getCallerInfo(3));

        // In debug builds a toast compares the SDK token with the token built from the server
        // session, to help spot a mismatch.
        if (AppContext2.isDebug()) {
            ToastUtils2.showLongToastText(ActivityUtils.getTopActivity(), "sdk token: " + describeToken(AccessToken.getCurrentAccessToken()) + "\n"
                    + "server token: " + describeToken(getServerToken()));
        }

        final boolean isBind_p = isBind;
        CallbackManager fbCallbackManager = callbackManager;
        // A fresh manager is created when the caller passes null, so registerCallback always has a
        // manager to attach to.
        if (fbCallbackManager == null) {
            fbCallbackManager = CallbackManager.Factory.create();
        }

        final CallbackManager callbackManager_p = fbCallbackManager;
        LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogHelper.debug(getTag(), "FacebookCallback.onSuccess, " + loginResult + ", g: " + loginResult.getRecentlyGrantedPermissions()
                        + ", d: " + loginResult.getRecentlyDeniedPermissions()
                        + ", token: " + loginResult.getAccessToken());
                LogHelper.debug(getTag(), "access in loginResult: " + describeToken(loginResult.getAccessToken()));
                // Unregistering on every outcome stops this listener from seeing a later login
                // routed through the same manager.
                LoginManager.getInstance().unregisterCallback(callbackManager_p);
                if (isBind_p) {
                    // For a bind the callback waits for the server result: success maps to
                    // onSuccess and any server error maps to onFailed.
                    FBTokenUtils.updateServerToken(new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                            notifyCallback(FacebookMgr.this, callback, true);
                        }

                        @Override
                        public void onResponseError(String api, String errMsg, JSONObject dataJson) {
                            notifyCallback(FacebookMgr.this, callback, defaultFlag);
                        }
                    });
                } else {
                    // A null listener means the server result is ignored and success is reported
                    // right away.
                    FBTokenUtils.updateServerToken(null);
                    notifyCallback(FacebookMgr.this, callback, true);
                }

            }

            @Override
            public void onCancel() {
                LogHelper.info(getTag(), "FacebookCallback.onCancel, " + maskToken(getTokenString(FacebookMgr.this)));
                LoginManager.getInstance().unregisterCallback(callbackManager_p);
                notifyCallback(FacebookMgr.this, callback, defaultFlag);
            }

            @Override
            public void onError(FacebookException e) {
                LogHelper.info(getTag(), "FacebookCallback.onError, " + maskToken(getTokenString(FacebookMgr.this)));
                LogHelper.error(getTag(), e);
                LoginManager.getInstance().unregisterCallback(callbackManager_p);
                notifyCallback(FacebookMgr.this, callback, defaultFlag);
            }
        });

        // Opens the login UI with the given permission list; the outcome arrives later through the
        // listener registered above.
        LoginManager.getInstance().logIn(activity, requiredPermissions);

    }

    /**
     * Builds a session for the current user id and returns its token; any exception is logged and
     * yields null, which describeToken prints as "token: null".
     */
    public final AccessToken getServerToken() {
        try {
            UserSession userSession = new UserSession(LoginModule.getInstance().getUserId());
            return userSession.getAccessToken();
        } catch (Exception e) {
            LogHelper.error(FacebookMgr.getTag(), e);
            return null;
        }
    }

    /**
     * Clears the SDK login state and always reports success to the callback; a null callback means
     * nobody is notified.
     */
    public final void logoutInternal(Activity activity, CallbackManager callbackManager, final FacebookMgr.Callback callback) {
        LogHelper.debug(getTag(), "internalLogout, " + AppInfoHelper.getCallerInfo(3));
        LoginManager.getInstance().logOut();
        invokeCallback(callback, true);
    }

    /**
     * A null callback makes this a no-op apart from the debug log.
     */
    public final void invokeCallback(FacebookMgr.Callback callback, boolean isSuccess) {
        LogHelper.debug(getTag(), "invokeCallback, " + AppInfoHelper.getCallerInfo(3));
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * Passes a null ShareRet when no page with an id is selected, the item id is empty or there is
     * no current token. In that case no request is sent.
     */
    public void shareProduct(String productItemId, final ShareCallback callback) {
        // Checks run in this order: selected page, then item id, then token. The first failed
        // check returns null and no request is sent.
        if (FacebookMgr.getInstance().getSelectedPage() == null ||
                TextUtils.isEmpty(FacebookMgr.getInstance().getSelectedPage().id)) {
            LogHelper.info(getTag(), "shareProduct, no choosed publish page");

            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        if (TextUtils.isEmpty(productItemId)) {
            LogHelper.info(getTag(), "shareProduct, productItemId is null");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        // Only the presence of a token is checked; an expired token is still sent with the
        // request.
        final AccessToken currentToken = AccessToken.getCurrentAccessToken();
        if (currentToken == null) {
            LogHelper.info(getTag(), "shareProduct, no current access token");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        // The request carries the seller and user ids from LoginModule, the item, the selected
        // page id as target and the raw SDK token.
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("userId", LoginModule.getInstance().getUserId());
        params.put("itemId", productItemId);
        params.put("targetFeedType", "1");
        params.put("targetId", FacebookMgr.getInstance().getSelectedPage().id);
        params.put("accessToken", currentToken.getToken());

        NetUtil.postDefaultMap("mtop.lazada.lsms.social.product.post", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                LogHelper.debug(getTag(), "mtop.lazada.lsms.social.product.post success! dataJson: " + dataJson);
                if (callback != null) {
                    callback.onShareResponse(ShareRet.success);
                }
            }

            @Override
            public void onResponseError(String api, String errMsg, JSONObject dataJson) {
                LogHelper.info(getTag(), "mtop.lazada.lsms.social.product.post failed! " + api + ", " + errMsg + ", " + dataJson);
                if (callback != null) {

                    // A data.model value of "error", in any letter case, means the post cannot be
                    // retried. Any other value, including the empty string from a failed parse,
                    // maps to failed_can_retry.
                    final String retString = parseRet(dataJson);
                    final ShareRet shareRet = "error".equalsIgnoreCase(retString) ? ShareRet.failed_cannot_retry : ShareRet.failed_can_retry;
                    callback.onShareResponse(shareRet);
                }
            }

            // A null dataJson or missing data object throws inside the try; the exception is
            // caught and logged, and the empty default is returned.
            private String parseRet(JSONObject dataJson) {
                String model = "";
                try {
                    JSONObject datajsonData = dataJson.optJSONObject("data");
                    model = datajsonData.optString("model");
                } catch (Exception e) {
                    LogHelper.error(getTag(), e);
                }

                return model;
            }
        });

    }

    /**
     * Receives the parsed page list, or null when the response could not be parsed.
     */
    public interface LoadPublicPageCallback {
        void onResponse(List<FacebookPageListResponse.PageData> pages);
    }

    /**
     * Outcome of login, bind, unbind and logout, chosen by the success flag passed to
     * invokeCallback.
     */
    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Receives null when shareProduct declines to send; otherwise it receives one ShareRet value
     * per request.
     */
    public interface ShareCallback {
        void onShareResponse(ShareRet shareRet);
    }

    /**
     * success for a server success; the two failure values separate retryable errors from those
     * whose data.model is "error".
     */
    public enum ShareRet {
        success,
        failed_can_retry,
        failed_cannot_retry
    }
}
