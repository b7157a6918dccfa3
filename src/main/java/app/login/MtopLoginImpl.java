/*
 * Login adapter that the request SDK calls when a call needs a session; it refreshes the session
 * with a stored refresh token. login and autoLogin move loginState from 0 to 1, so only one
 * refresh runs at a time. Listeners queued by login wait until onResponseSuccess or
 * onResponseFailure drains them and resetState sets the state back to 0. sendLoginRequest builds,
 * tracks and caps the refresh request. On failure the stored session values are cleared, and a
 * logout is posted to the main thread behind a five-second loggingOut guard.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.newuser.LazFreshActivity;
import com.global.seller.center.foundation.login.newuser.utils.BaseLoginCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.LoginMtopListenerImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.login.stats.AutoLoginStats;
import app.mtop.MtopRequestBuilder;
import config.NavConfig;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.util.ErrorConstant;

public class MtopLoginImpl implements IRemoteLoginAdapter {

    /**
     * elapsedRealtime at the start of the latest login or autoLogin call. The success callback
     * subtracts it to report opt_time in milliseconds.
     */
    public long loginStartTime;
    /**
     * elapsedRealtime when login last sent a request. Starting at 0 lets the first call through
     * the one-second gate.
     */
    public long lastLoginAttemptTime = 0;

    /**
     * 避免短时间内重复触发退出登录
     */
    public boolean loggingOut = false;


    /**
     * Counts refresh requests sent since the last success. Once it exceeds 6, sendLoginRequest
     * opens the login entry instead of sending. Only a success sets it back to 0.
     */
    public int autoLoginRetryCount = 0;

    public MtopLoginImpl() {
    }

    public static class InstanceHolder {
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call.
         */
        public static MtopLoginImpl instance = new MtopLoginImpl();
    }

    public static MtopLoginImpl getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Session snapshot for the monitor record of one refresh. With no account it stops at
     * accountValid false. With a sidExpireTime of 0 or less it stops at sidExpireTimeValid false.
     * Otherwise it adds network, foreground state and both times, raw and formatted.
     * expireDuration is whole seconds left: an expiry 90,500 ms from now gives 90.
     */
    public static AutoLoginStats buildSessionStatus() {

        AutoLoginStats status = AutoLoginStats.create();
        Account account = LoginModule.getInstance().getAccount();
        if (account != null) {
            status.addParam("accountValid", Boolean.TRUE);

            if (account.sidExpireTime > 0) {
                status.addParam("sidExpireTimeValid", Boolean.TRUE);
                status.addParam("networkAccess", NetworkUtil2.isNetworkAvailable(AppContext2.getContext()));
                long curTime = System.currentTimeMillis();
                // Uses the device's default time zone and locale.
                SimpleDateFormat cdtf = new SimpleDateFormat("yyyyMMddHHmmss");
                status.addParam("currentTimeFmt", cdtf.format(new Date(curTime)));
                status.addParam("currentTime", curTime);
                status.addParam("sidExpireTimeFmt", cdtf.format(new Date(account.sidExpireTime)));
                status.addParam("sidExpireTime", account.sidExpireTime);
                status.addParam("foreground", isAppInForeground());
                if (curTime < account.sidExpireTime) {
                    status.addParam("sidValid", Boolean.TRUE);
                    status.addParam("expireDuration", (int) ((account.sidExpireTime - curTime) / 1000));
                } else {
                    status.addParam("sidValid", Boolean.FALSE);
                }
            } else {
                status.addParam("sidExpireTimeValid", Boolean.FALSE);
            }
        } else {
            status.addParam("accountValid", Boolean.FALSE);
        }
        return status;
    }

    public static boolean isAppInForeground() {
        AppInterface appInterface = AppContext2.getAppInterface();
        return appInterface != null && appInterface.getTopActivity() != null;
    }

    @Override
    public com.taobao.tao.remotebusiness.login.a_2 getLoginContext() {
        LogHelper.debug("MtopLoginImpl", "getLoginContext");

        // Mtop 登陆器上下文
        com.taobao.tao.remotebusiness.login.a_2 loginContext = new com.taobao.tao.remotebusiness.login.a_2();

        loginContext.b = LoginModule.getInstance().getUserId(); // 会员 id
        loginContext.c = LoginModule.getInstance().getUserName(); // 会员昵称

        loginContext.a = LoginModule.getInstance().getSessionId(); // 获取会话的SessionId

        return loginContext;
    }


    /**
     * Every queued listener is failed inside the lock. If ErrorConstant.k accepts retCode, the
     * state is reset and the method ends. Otherwise the stored sid and uid for this instance's key
     * are cleared and a logout is posted. sendLoginRequest also calls this with empty codes.
     */
    public void onResponseFailure(String retCode, String retMseg) {
        LogHelper.info("MtopLoginImpl", "onResponseFailure "
                + "retCode: " + retCode + " msg:" + retMseg);
        synchronized (loginListeners) {
            while (!loginListeners.isEmpty()) {
                onLoginListener listener = loginListeners.poll();
                if (listener != null) {
                    listener.onLoginFail();
                }
            }
            if (ErrorConstant.k(retCode)) {
                resetState();
                return;
            }
        }
        String APP_KEY = StringUtils.concatStr(MtopRequestBuilder.getMtop().g(), "DEFAULT");

        mtopsdk.xstate.a_2.n(APP_KEY, "sid");
        mtopsdk.xstate.a_2.n(APP_KEY, "uid");


        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. The first failure sets the guard and logs out only when
                // the top activity is alive and not finishing. Later failures are ignored while
                // the guard stays set.
                if (MtopLoginImpl.this.loggingOut) {
                    return;
                }
                loggingOut = true;
                AppInterface appMiddleware = AppContext2.getAppInterface();
                final Activity activity = appMiddleware.getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
                    if (loginService != null) {
                        loginService.logout(null);
                    }
                }
            }
        });
        // Clears the guard after 5000 ms, allowing at most one logout per window unless resetState
        // clears it sooner.
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                loggingOut = false;
            }
        }, 5000);
    }


    /**
     * ret is not read. After the listeners are drained, resetState sets loginState to 0 so the
     * next login can send a request.
     */
    public void onResponseSuccess(Object ret) {
        LogHelper.debug("MtopLoginImpl", "onResponseSuccess");
        synchronized (loginListeners) {
            while (!loginListeners.isEmpty()) {
                onLoginListener listener = loginListeners.poll();
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }
            resetState();
        }
    }


    /**
     * 0 means idle and 1 means a refresh is in flight. compareAndSet(0, 1) lets only one caller
     * start a request. The queue is also used as the lock for adding and draining listeners.
     */
    public AtomicInteger loginState = new AtomicInteger(0);
    public final ConcurrentLinkedQueue<onLoginListener> loginListeners = new ConcurrentLinkedQueue<onLoginListener>();

    /**
     * @return 是否正在登录中
     */
    @Override
    public boolean isLogining() {
        boolean isLogining = loginState.get() == 1;
        LogHelper.warn("MtopLoginImpl", "isLogining: " + isLogining);
        return isLogining;
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    public void resetState() {
        LogHelper.info("MtopLoginImpl", "resetMtopLoginImp");
        // Drops queued listeners without calling them, so callers notify them first.
        loginListeners.clear();
        loggingOut = false;
        loginState.set(0);
    }

    private void failPendingAndReset() {
        synchronized (loginListeners) {
            while (!loginListeners.isEmpty()) {
                onLoginListener listener = loginListeners.poll();
                if (listener != null) {
                    listener.onLoginFail();
                }
            }
            resetState();
        }
    }

    @Override
    public void login(onLoginListener listener, boolean enforce) {
        // The listener is always queued, but a request goes out only when more than 1000 ms have
        // passed since the last one and no refresh is running. Example: a call 400 ms after a
        // request only queues its listener, and that request's result drains it. With no logged-in
        // user, the fresh-start screen opens and the listener is neither queued nor called.
        if (AppContext2.getLoginInterface().isLogin()) {
            LogHelper.debug("MtopLoginImpl", "login");
            loginStartTime = SystemClock.elapsedRealtime();
            synchronized (loginListeners) {
                loginListeners.add(listener);
                if (SystemClock.elapsedRealtime() - lastLoginAttemptTime > 1000) {
                    if (loginState.compareAndSet(0, 1)) {
                        lastLoginAttemptTime = SystemClock.elapsedRealtime();
                        sendRequest(buildSessionStatus());
                    }
                }
            }
        } else {
            LazFreshActivity.newInstance(AppContext2.getContext(), false);
        }
    }

    public void autoLogin(AccountInfo accountInfo) {
        LogHelper.debug("MtopLoginImpl", "autoLogin");
        loginStartTime = SystemClock.elapsedRealtime();
        // No listener and no one-second gate, and expired is passed as true. Skipped while another
        // refresh holds loginState.
        if (loginState.compareAndSet(0, 1)) {
            sendLoginRequest(true, accountInfo, null);
        }
    }

    /**
     * 设置会话不合法
     */
    @Override
    public void setSessionInvalid(Bundle extraBundle) {
        LogHelper.debug("MtopLoginImpl", "setSessionInvalid");
    }


    public final void sendRequest(AutoLoginStats status) {
        // Uses the current session's credentials and passes the snapshot so the callback can
        // record the outcome.
        sendLoginRequest(false, null, status);
    }

    /**
     * paramAccountInfo, when given, overrides every credential and locale value. Missing userId or
     * token fails the waiting listeners. With no network the method tracks, fails the waiting
     * listeners and resets state.
     */
    public final void sendLoginRequest(boolean expired, AccountInfo paramAccountInfo, AutoLoginStats status) {
        LogHelper.debug("MtopLoginImpl", "sendRequest");

        // Defaults come from the current session, plus the stored country, locale and last login
        // type and account for the current country code.
        String userIdParams = LoginModule.getInstance().getUserId();
        String refreshTokenParams = LoginModule.getInstance().getToken();
        String langParams = CountryLocale.toLocaleTag(CountryLocale.getLanguageCode());

        String countryNameParams;
        String languageNameParams;
        String loginTypeParams;
        String loginAccountParams;

        countryNameParams = LoginAccountStore.getCurrentCountry();
        languageNameParams = LoginAccountStore.getCurrentLocale();
        loginTypeParams = LoginAccountStore.getLastLoginType(LoginAccountStore.getCurrentCountryCode());
        loginAccountParams = LoginAccountStore.getLastLoginAccount(LoginAccountStore.getCurrentCountryCode());

        if (paramAccountInfo != null) {
            userIdParams = paramAccountInfo.getUserId();
            refreshTokenParams = paramAccountInfo.getAccount().refreshToken;
            countryNameParams = paramAccountInfo.getCountryName();
            languageNameParams = paramAccountInfo.getLanguageName();
            // The request language comes from the account's own country and language, not from the
            // app's current locale.
            langParams = CountryLocale.toLocaleTag(CountryLocale.resolveLanguageCode(countryNameParams, languageNameParams));
            loginTypeParams = paramAccountInfo.getLoginType();
            loginAccountParams = paramAccountInfo.getLoginAccount();
        }

        if (TextUtils.isEmpty(userIdParams) || TextUtils.isEmpty(refreshTokenParams)) {
            Map<String, String> params = new HashMap<>();
            params.put("error", "userId or token empty");
            AnalyticsTracker.sendErrorEventWithProperties("Page_loginnew_entry", "Page_loginnew_entry_autologin_error", params);

            // Goes through the full failure path, so stored session values are cleared and a
            // logout may follow.
            onResponseFailure("", "");
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(AppContext2.getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("error", "network not available");
            AnalyticsTracker.sendErrorEventWithProperties("Page_loginnew_entry", "Page_loginnew_entry_autologin_net_error", params);

            // Unlike the path above, the stored session values are kept here.
            failPendingAndReset();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userIdParams);
        jsonObject.put("refreshToken", refreshTokenParams);
        jsonObject.put("lang", langParams);
        AnalyticsTracker.sendErrorEvent("Page_loginnew_entry", "Page_loginnew_entry_autologin");

        // 自动登录次数超过上限后，跳转登录页
        if (autoLoginRetryCount > 6) {
            AnalyticsTracker.sendErrorEvent("Page_loginnew_entry", "Page_loginnew_entry_autologin_third_times");

            // Trace: counts 0 through 6 each send a request, so with no success in between the
            // eighth call lands here. The count is not reset on this path, so later calls land
            // here too until a success.
            Dragon.navigation(AppContext2.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("register_login_entry")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK

            ).start();
            failPendingAndReset();
            return;
        }

        // Incremented before sending, so a request counts even if no reply ever arrives.
        autoLoginRetryCount++;
        final BaseLoginCallback loginCallback = new BaseLoginCallback() {
            @Override
            public void onLoginFailed(String useCase, String retCode, String retMsg) {
                // The failure path runs before tracking. The monitor failure carries the server's
                // code and message, and the snapshot records them when one was given.
                onResponseFailure(retCode, retMsg);

                Map<String, String> params = new HashMap<>();
                params.put("retCode", retCode);
                params.put("retMsg", retMsg);
                AnalyticsTracker.sendErrorEventWithProperties("Page_loginnew_entry", "Page_loginnew_entry_autologin_fail", params);

                AppMonitor.Alarm.commitFail("im", "auto_login_rate", retCode, retMsg);
                if (status != null) {
                    status.commitFail(retCode, retMsg);
                }


            }

            @Override
            public void onLoginSuccess(String s) {
                long loginEndTime = SystemClock.elapsedRealtime();
                long loginTotalTime = loginEndTime - loginStartTime;

                Map<String, String> params = new HashMap<>();
                params.put("opt_time", String.valueOf(loginTotalTime));
                AnalyticsTracker.sendErrorEventWithProperties("Page_loginnew_entry", "Page_loginnew_entry_autologin_succ", params);

                // Listeners are drained and state reset before the retry count is cleared.
                onResponseSuccess(null);
                AppMonitor.Alarm.commitSuccess("im", "auto_login_rate");
                if (status != null) {
                    status.commitSuccess();
                }
                autoLoginRetryCount = 0;
            }
        };
        // userId, refreshToken and lang go in the body, while country and language are passed as
        // separate arguments. Login type, account, the callback and expired go to the listener.
        LazNetUtils.requestMtopApiWithIds("mtop.global.seller.login.autoLogin", false, countryNameParams, languageNameParams, jsonObject, new LoginMtopListenerImpl(loginTypeParams, loginAccountParams, countryNameParams, languageNameParams, loginCallback, expired));
    }


}
