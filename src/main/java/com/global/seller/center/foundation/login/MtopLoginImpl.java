/*
 * Implements the mtop remote-login adapter as a singleton: it reports session state and refreshes
 * an expired session with the stored user id and refresh token. login() queues the caller's
 * listener, and only the caller that moves loginState from 0 starts an auto-login request; later
 * callers just wait in the queue. On success the returned session and cookies are stored, every
 * queued listener gets onLoginSuccess, the counter returns to 0, and the session is marked valid.
 * On failure queued listeners get onLoginFail; unless ErrorConstant.k accepts the code, the
 * session is marked invalid and the login UI opens at most once per 5 second window.
 */
package com.global.seller.center.foundation.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.context.OnRefreshFinishListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import shared.remote.business.login.context.SessionContext;
import service.ServiceLocator;
import shared.seller.app.core.kit.base.util.CountryUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtopLoginImpl implements IRemoteLoginAdapter {

    private static final String TAG = "MtopLoginImpl";

    public static final String LSMS_AUTO_LOGIN_API = "mtop.lazada.lsms.user.autoLogin";

    public static final String AUTO_LOGIN_API = "mtop.global.seller.login.autoLogin";

    private static final String AUTO_LOGIN_RATE_KEY = "auto_login_rate";

    /**
     * Holds the onLoginListener objects waiting for the current auto-login. Every add or drain
     * happens under this queue's lock together with the loginState update, so enqueuing and
     * resetting cannot interleave.
     */
    private final ConcurrentLinkedQueue pendingListeners = new ConcurrentLinkedQueue();

    /**
     * Combined with the sid expiry check in isSessionValid; login() sets it false and a successful
     * auto-login sets it true again.
     */
    private boolean sessionValid = true;

    /**
     * Counts login() calls since the last reset; 0 means no auto-login has been started for the
     * queued listeners.
     */
    private AtomicInteger loginState = new AtomicInteger(0);

    /**
     * Set on the UI thread when a failure opens the login UI and cleared 5 seconds later, so
     * repeated failures in that window open it only once.
     */
    private boolean redirecting = false;

    /**
     * The holder class creates the instance on first access, so no explicit locking is needed
     * here.
     */
    public static MtopLoginImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static MtopLoginImpl INSTANCE = new MtopLoginImpl();
    }

    /**
     * Stores data only when both loginUserDTO and loginSession are present and the session has a
     * cookieList array. Empty cookie strings are dropped, and optLong gives 0 for missing expiry
     * times.
     */
    private static void saveLoginData(JSONObject data) {
        // stores the session and cookies returned by auto login
        if (data != null) {
            AppLogger.d(TAG, "Login", "onLoginSuccess:");
            if (!data.isNull("loginUserDTO") && !data.isNull("loginSession")) {
                JSONObject user = data.optJSONObject("loginUserDTO");

                JSONObject session = data.optJSONObject("loginSession");

                JSONArray cookieArray = session.optJSONArray("cookieList");

                List<String> cookieList = new ArrayList<>();
                if (cookieArray != null) {
                    for (int i = 0, cookieLen = cookieArray.length(); i < cookieLen; i++) {
                        String cookieStr = cookieArray.optString(i);
                        if (!TextUtils.isEmpty(cookieStr)) {
                            cookieList.add(cookieStr);
                        }
                    }
                    if (user.has("phone")) {
                        LoginModule.getInstance().setPhone(user.optString("phone"));
                    }
                    LoginModule.getInstance().updateTokenExpireTime(session.optLong("sessionExpiredTime"),
                        session.optLong("tokenExpireTime"));
                    ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                    if (sessionService != null) {
                        sessionService.saveLoginData(session.optString("sid"), cookieList);
                    }
                }
            }
        }
    }

    /**
     * Called on the main looper thread, it passes doAutoLogin to CountryUtils.MainThread.execute;
     * on any other thread it runs directly.
     */
    private void autoLoginAsync(final OnRefreshFinishListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CountryUtils.MainThread.execute(new Runnable() {
                @Override
                public void run() {
                    doAutoLogin(listener);
                }
            }, "");
        } else {
            doAutoLogin(listener);
        }

    }

    /**
     * Without both a user id and a refresh token no request is sent, and failure is reported with
     * an empty code and message.
     */
    private void doAutoLogin(final OnRefreshFinishListener listener) {
        String userId = LoginModule.getInstance().getUserId();
        String refreshToken = LoginModule.getInstance().getToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(refreshToken)) {
            onAutoLoginFailure("", "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("refreshToken", refreshToken);

        Map<String, String> ext = new HashMap<>();
        ext.put("traffic", "seller");
        NetUtil.requestWithExtra(AUTO_LOGIN_API,
            params,
            ext,
            new DegradeMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                    // Session data is stored before onAutoLoginSuccess releases the queued
                    // listeners, so they run after the new sid and cookies have reached the
                    // session service.
                    onAutoLoginData(dataJson);
                    onAutoLoginSuccess(null);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    AppMonitor.Alarm.commitSuccess("im", AUTO_LOGIN_RATE_KEY);
                }

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                    // The optional OnRefreshFinishListener is told only about success; on error it
                    // gets no callback.
                    onAutoLoginFailure(retCode, retMsg);
                    AppMonitor.Alarm.commitFail("im", AUTO_LOGIN_RATE_KEY, retCode, retMsg);
                }
            }, true);

    }

    /**
     * Package-level static helpers that let the anonymous runnables and other classes reach this
     * instance's state; the setters return the value just assigned.
     */
    static void runAutoLogin(MtopLoginImpl mtopLogin, final OnRefreshFinishListener listener) {
        mtopLogin.doAutoLogin(listener);
    }

    static void onAutoLoginData(JSONObject data) {
        saveLoginData(data);
    }

    static boolean setSessionValid(MtopLoginImpl mtopLogin, boolean sessionValid) {
        return mtopLogin.sessionValid = sessionValid;
    }

    static boolean isRedirecting(MtopLoginImpl mtopLogin) {
        return mtopLogin.redirecting;
    }

    static boolean setRedirecting(MtopLoginImpl mtopLogin, boolean redirecting) {
        return mtopLogin.redirecting = redirecting;
    }

    /**
     * Builds a fresh context on each call from LoginModule's current user id, user name and
     * session id.
     */
    @Override
    public SessionContext getLoginContext() {
        AppLogger.trace(TAG, "getLoginContext: ");
        SessionContext context = new SessionContext();
        context.userId = LoginModule.getInstance().getUserId();
        context.userName = LoginModule.getInstance().getUserName();
        context.sessionId = LoginModule.getInstance().getSessionId();
        return context;
    }

    public void onAutoLoginFailure(String code, String message) {
        AppLogger.log(TAG, "autologin onRespnseFailure = retCode: " + code
            + " msg:" + message + "  " + Thread.currentThread());
        // Drains every waiting listener under the lock, so a concurrent login() either joins
        // before the drain or starts a new round afterwards.
        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                onLoginListener onLoginListener = (onLoginListener) pendingListeners.poll();
                if (onLoginListener != null) {
                    onLoginListener.onLoginFail();
                }
            }
            // Only for codes that ErrorConstant.k accepts is the counter reset here; for other
            // codes it stays above 0, so later login() calls only queue until a success or
            // resetLoginState.
            if (ErrorConstant.k(code)) {
                loginState.set(0);
            }
        }
        if (ErrorConstant.k(code)) {
            return;
        }
        // The UI-thread block marks the session invalid and lets only the first failure in a
        // window open the login UI. It needs a live top activity and an ILoginService, and it sets
        // the guard even when neither is available.
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSessionValid(MtopLoginImpl.this, false);
                if (isRedirecting(MtopLoginImpl.this)) {
                    return;
                }
                setRedirecting(MtopLoginImpl.this, true);
                Activity curActivity = AppContextHolder.getActivityMonitor().getTopActivity();
                if (null != curActivity && !curActivity.isFinishing()) {
                    ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
                    if (loginService != null) {
                        loginService.login(null);
                    }
                }
            }
        });
        // after 5 seconds, the login page may be opened again
        AppContextHolder.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setRedirecting(MtopLoginImpl.this, false);
            }
        }, 5000);
    }

    public void onAutoLoginSuccess(Object o) {
        AppLogger.log(TAG, "auto login onResponseSuccess ---" + Thread.currentThread());
        // Notifies every queued listener and resets the counter under the lock; sessionValid is
        // set afterwards, outside it.
        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                onLoginListener onLoginListener = (onLoginListener) pendingListeners.poll();
                if (onLoginListener != null) {
                    onLoginListener.onLoginSuccess();
                }
            }
            loginState.set(0);
        }
        sessionValid = true;
    }

    @Override
    public boolean isLogining() {
        // True while the counter is above zero.
        boolean logining = loginState.get() > 0;
        AppLogger.w(TAG, "isLogining: " + logining);
        return logining;
    }

    @Override
    public boolean isSessionValid() {
        // Also false when LoginModule reports the sid as expired, even if no failure has been
        // recorded.
        boolean valid = sessionValid && !LoginModule.getInstance().isSidExpired();
        AppLogger.w(TAG, "isSessionValid: " + valid);
        return valid;
    }

    /**
     * Drops queued listeners without calling them, and clears the redirect guard and the counter.
     */
    public void resetLoginState() {
        sessionValid = true;
        pendingListeners.clear();
        redirecting = false;
        loginState.set(0);
    }

    @Override
    public void login(onLoginListener onLoginListener, boolean isShowLoginUI) {
        AppLogger.trace(TAG, "login: ");
        // The session counts as invalid from the first login() call until an auto-login succeeds.
        sessionValid = false;
        boolean start;
        synchronized (pendingListeners) {
            pendingListeners.add(onLoginListener);
            // Example: three concurrent callers read 0, 1 and 2, so only the first starts a
            // request; a success then drains all three listeners and sets the counter back to 0.
            start = loginState.getAndIncrement() == 0;
        }
        if (start) {
            autoLoginAsync(null);
        }
    }

    @Override
    public void setSessionInvalid(Bundle bundle) {
        // Only logs; the bundle is ignored, and validity is changed only by login() and the
        // auto-login results.
        Log.d(TAG, "setSessionInvalid: ");
    }

    /**
     * Private, so getInstance() is the only way to get an instance.
     */
    private MtopLoginImpl() {
    }
}
