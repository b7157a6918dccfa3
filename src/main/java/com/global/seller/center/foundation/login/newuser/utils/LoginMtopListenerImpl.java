/*
 * Turns the network reply to a login request into callback events. An error goes to monitoring and
 * is passed on as onLoginFailed. A success is first checked for an actionType asking for a
 * follow-up step, which goes to the matching hook; otherwise loginSuccess parses and installs the
 * account, and onLoginSuccess follows only if that stored one (mLoginStored). Every callback call
 * is posted through AppContext2.post rather than made directly, and each first checks that a
 * callback was given.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class LoginMtopListenerImpl extends DegradeMtopListener {
    private CommonLoginCallback mCallback;
    private String mAccount;
    private String mCountry;
    private String mLanguage;
    private String mLoginType;
    /**
     * Holds the raw loginType argument, not the fallback, so monitoring may get an empty point
     * while mLoginType is filled.
     */
    private String monitorPoint;
    /**
     * Whether to open the main app after success; also handed to the delayed session fetch.
     */
    private boolean mLaunchMain;
    /**
     * Set by loginSuccess to whether an account was parsed; onResponseSuccess reads it right after
     * to choose between reporting success and stopping.
     */
    private boolean mLoginStored;

    /**
     * Shorter constructors pass null country and language, which init replaces with stored values,
     * and launch the main app by default.
     */
    public LoginMtopListenerImpl(String loginType, String account, CommonLoginCallback loginCallback) {
        this.init(loginType, account, null, null, loginCallback, true);
    }


    /**
     * isChangeAccount becomes mLaunchMain, so false logs in without opening the main app.
     */
    public LoginMtopListenerImpl(String loginType, String account, CommonLoginCallback loginCallback,boolean isChangeAccount) {
        this.init(loginType, account, null, null, loginCallback, isChangeAccount);
    }

    public LoginMtopListenerImpl(String loginType, String account, String countryCode, String language, CommonLoginCallback loginCallback) {
        this.init(loginType, account, countryCode, language, loginCallback, true);
    }

    public LoginMtopListenerImpl(String loginType, String account, String countryCode, String language, CommonLoginCallback loginCallback, boolean isChangeAccount) {
        this.init(loginType, account, countryCode, language, loginCallback, isChangeAccount);
    }

    /**
     * Empty arguments fall back to stored values: a null loginType takes the last login type for
     * the current country code, and an empty country takes the stored current country.
     */
    private void init(String loginType, String account, String countryCode, String language, CommonLoginCallback loginCallback, boolean launchMain) {
        String tmpType = LoginAccountStore.getLastLoginType(CountryLocale.getCountryCode());
        this.mLoginType = TextUtils.isEmpty(loginType) ? tmpType : loginType;
        this.mAccount = account;
        this.mCountry = TextUtils.isEmpty(countryCode) ? LoginAccountStore.getCurrentCountry() : countryCode;
        this.mLanguage = TextUtils.isEmpty(language) ? LoginAccountStore.getCurrentLocale() : language;
        this.monitorPoint = loginType;
        this.mCallback = loginCallback;
        this.mLaunchMain = launchMain;
    }



    @Override
    public void onResponseError(String code, String msg, org.json.JSONObject responseJson) {
        // The failure is recorded before posting, so monitoring sees it even when no callback was
        // given.
        AppMonitor.Alarm.commitFail("Login_Page", monitorPoint, code, msg);
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null) {
                    mCallback.onLoginFailed(mAccount, code, msg);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String api, String version, org.json.JSONObject responseJson) {
        AppMonitor.Alarm.commitSuccess("Login_Page", monitorPoint);

        // Re-parses the org.json reply as fastjson through its string form, so the lookups below
        // use fastjson's API.
        JSONObject responseData = JSON.parseObject(responseJson.toString());
        if (responseData.containsKey("actionType")) {
            String actionType = responseData.getString("actionType");
            // Only this action stores the session through loginSuccess before notifying; the other
            // actions hand a token to the callback and install nothing.
            if ("COMPLETE_PROFILE".equals(actionType)) {
                JSONObject actionParams = responseData.getJSONObject("actionParameters");
                final String token = actionParams.getString("token");
                loginSuccess(responseData);
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onRegisterSuccess(mAccount, token);
                        }
                    }
                });
                return;
            } else if ("REDIRECT".equals(actionType)) {
                JSONObject actionParams = responseData.getJSONObject("actionParameters");
                final String token = actionParams.getString("token");
                final String tokenType = actionParams.getString("tokenType");
                final String redirectUrl = actionParams.getString("redirectUrl");
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.shouldSecondVerification(mAccount, tokenType, token, redirectUrl);
                        }
                    }
                });
                return;
            } else if ("COMPLETE_PASSWORD_FOR_LOGIN".equals(actionType)) {
                JSONObject actionParams = responseData.getJSONObject("actionParameters");
                final String token = actionParams.getString("token");
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.shouldModifyPassword(mAccount, token);
                        }
                    }
                });
                return;
            } else if ("NC_AUTH".equals(actionType)) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            String url = "file:///android_asset/captcha.html?lang=" + CountryLocale.resolveLanguageCode(mCountry, mLanguage);
                            mCallback.shouldNcAuth(mAccount, url);
                        }
                    }
                });
                return;
            } else if ("OAUTH_COMPLETE_PHONE_FOR_REGISTER".equals(actionType)) {
                JSONObject actionParams = responseData.getJSONObject("actionParameters");
                final String token = actionParams.getString("token");
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.shouldCompletePhone(mAccount, mLoginType, token);
                        }
                    }
                });
                return;
            }
        }
        // No actionType, or one not matched above, is a plain login success.
        loginSuccess(responseData);
        // When parsing failed, loginSuccess has already posted onLoginFailed, so returning here
        // keeps success from also being reported.
        if (!mLoginStored) {
            return;
        }
        AnalyticsTracker.updateGlobalProperties();
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null) {
                    mCallback.onLoginSuccess(mAccount);
                }
                // The main app is launched after the callback, and only when mLaunchMain is true.
                if(mLaunchMain) {
                    LazLoginUtils.launchMainApp();
                }
            }
        });
    }

    /**
     * Installs the parsed account in a fixed order: reset regionFlag and pendingCountry, parse,
     * clear the old session and login record, switch and save the account, tell the login service,
     * then fetch session info after 500 ms. The numbered login-test events 1 to 8 mark how far
     * this got. A null parse ends early with a posted onLoginFailed carrying null account and
     * code.
     */
    private void loginSuccess(JSONObject responseData) {
        LazLoginUtils.regionFlag = false;
        LazLoginUtils.pendingCountry = "";
        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "1");
        AccountInfo accountInfo = LazLoginUtils.parseAccountInfo(responseData, mCountry, mLanguage);
        mLoginStored = accountInfo != null;
        if (accountInfo == null) {
            AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "2");
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "3");
                        mCallback.onLoginFailed(null, null, "login response null");
                    }
                }
            });
            return;
        }
        LazLoginUtils.syncFlag = false;
        accountInfo.setLoginAccount(mAccount);
        accountInfo.setLoginType(mLoginType);
        // Clearing comes before switchAccount and saveLoginState, so the new account is stored
        // only after the old session for mCountry and the record keyed by mLanguage are gone.
        LoginAccountStore.clearAccountSession(mCountry);
        LoginAccountStore.clearLoginRecord(mLanguage);
        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "4");
        LazLoginUtils.switchAccount(accountInfo);
        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "5");
        // mCountry goes through countryCodeFromName before saving, since saveLoginState is given a
        // country code.
        LazLoginUtils.saveLoginState(CountryLocale.countryCodeFromName(mCountry), mAccount, accountInfo);
        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "6");
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        // Without a registered login service the dispatch is skipped and the remaining steps still
        // run.
        if (loginService != null) {
            loginService.dispatchLoginSuccess(accountInfo.getUserId(), accountInfo);
        }
        AnalyticsTracker.sendErrorEvent("login-test", "login-test" + "7");
        // The session fetch waits 500 ms and receives mLaunchMain and the new account captured by
        // the runnable.
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                LazNetUtils.fetchUserSessionInfo(mLaunchMain, accountInfo);
            }
        }, 500L);
        AnalyticsTracker.sendErrorEvent("login-test","login-test"+ "8");
    }
}
