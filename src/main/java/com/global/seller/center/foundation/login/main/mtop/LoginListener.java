/*
 * Turns a sign-in response into a logged-in account. On success it either forwards a registration
 * redirect, or builds an Account, stores per-user preferences and hands an AccountInfo to
 * ILoginService. The service switches to that account in add-account mode, or dispatches a normal
 * login otherwise, before OnLoginCallback is told on the UI thread. On error it resets the
 * six-in-one flow, asks for a captcha, or reports failure counts, and the callback only exists
 * once setParams has been called.
 */
package com.global.seller.center.foundation.login.main.mtop;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import service.ServiceLocator;
import app.resources.ResourceIds;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import app.login.RegionSwitchHelper;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;
import lib.seller.common.core.middleware.ui.view.state.SixInOneStateManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 登录回调监听
 */

public class LoginListener extends DegradeMtopListener {

    /**
     * Country and language names chosen for this sign-in. The country name is mapped to a code for
     * the crossboard rule, and both names travel with the account.
     */
    private String mCountryName;
    private String mLanguageName;
    private OnLoginCallback mCallback;
    /**
     * When true, a success switches region and account instead of dispatching a first login.
     */
    private boolean mAddNewAccount;
    /**
     * The last parsed failure counts, which survive between responses, so a count that fails to
     * parse leaves the earlier value in place.
     */
    private int mErrorCount;
    private int mLeftCount;
    private int mRet;
    private static final String Tag = "LoginListener";
    /**
     * Marks the six-in-one flow, which takes its own error path and always stores the user as
     * crossboard.
     */
    private boolean isFromSixinOneCountry = false;
    /**
     * 登录失败返回的 openCaptcha 为此值时弹出验证码
     */
    private static final int OPEN_CAPTCHA = 1;
    /**
     * Starts as the email given to setParams and is replaced by a non-empty email from a success
     * response.
     */
    private String mEmail;

    /**
     * The shorter constructors set any flag they do not take to false.
     */
    public LoginListener(String countryName, String languageName) {
        this(false, false, countryName, languageName);
    }

    public LoginListener(boolean addNewAccount, String countryName, String languageName) {
        this(addNewAccount, false, countryName, languageName);
    }

    public LoginListener(boolean addNewAccount, boolean isFromSixinOneCountry, String countryName, String languageName) {
        this.isFromSixinOneCountry = isFromSixinOneCountry;
        this.mCountryName = countryName;
        this.mLanguageName = languageName;
        this.mAddNewAccount = addNewAccount;
    }

    /**
     * Upper-cases the current locale country code for the five codes listed and falls back to PK
     * for any other, so lk gives LK and th gives PK. Within this class it is used only to build
     * the logo prefix.
     */
    public String getCountryCode() {
        if ("pk".equals(CountryLocale.getCountryCode())) {
            return "PK";
        } else //根据国家去选择不同的头像地址
        {
            if ("bd".equals(CountryLocale.getCountryCode())) {
                return "BD";
            } else if ("lk".equals(CountryLocale.getCountryCode())) {
                return "LK";
            } else if ("np".equals(CountryLocale.getCountryCode())) {
                return "NP";
            } else if ("mm".equals(CountryLocale.getCountryCode())) {
                return "MM";
            } else {
                return "PK";
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(final String ret, final String errMsg, JSONObject data) {
        LogUtil2.debug("Login", "onResponseError:" + data);
        // The six-in-one flow shows a retry toast, logs out through the login service if one is
        // registered, resets its state manager and records the failure. It returns without calling
        // the callback.
        if (isFromSixinOneCountry) {
            ToastUtils2.showShortResToast(AppContextHolder.getContext(),
                    ResourceIds.StringRes2.lazada_login_operation_failed_please_try_again_later);
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                loginService.logout(null);
            }
            SixInOneStateManager.getInstance().reset();
            AppMonitor.Alarm.commitFail("Page_login", "login", "Six_in_One", ret, errMsg);
            return;
        }
        if (data != null) {
            // An openCaptcha value of 1 only asks the callback for the captcha and returns, with
            // no failure alarm.
            if (data.optInt("openCaptcha") == OPEN_CAPTCHA) {
                if (mCallback != null) {
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onOpenSecureCaptcha();
                            }
                        }
                    });
                }
                return;
            }
            String errCount = data.optString("errorCount");
            String leftCount = data.optString("leftCount");
            // With errorCount 3 and leftCount 2 the callback gets onLoginFailure(ret, 3, 2,
            // errMsg). If leftCount is empty, its parse throws after mErrorCount was already set,
            // so only the error count changes.
            if (!TextUtils.isEmpty(errCount)) {
                try {
                    mErrorCount = Integer.valueOf(errCount);
                    mLeftCount = Integer.valueOf(leftCount);
                } catch (NumberFormatException e) {
                }
            }
        }
        // This is also reached with null data, and then the callback gets the counts kept from
        // earlier responses.
        AppMonitor.Alarm.commitFail("Page_login", "login", ret, errMsg);
        if (mCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The counts are read when the task runs, not when it was posted.
                        mCallback.onLoginFailure(ret, mErrorCount, mLeftCount, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(final String ret, String errMsg, JSONObject data) {
        // The response carries session tokens, so its content is not logged
        LogUtil2.debug("Login", "onResponseSuccess");
        if (data == null) {
            return;
        }
        // The isNull guard keeps a JSON null as Java null rather than text. A non-empty
        // redirectUrl sends the user to registration and skips building the account.
        String redirectUrl = data.isNull("redirectUrl") ? null : data.optString("redirectUrl");
        if (StringUtils2.isNotEmpty(redirectUrl)) {
            if (mCallback != null) {
                AppContextHolder.runOnUiThread(() -> {
                    if (mCallback != null) {
                        mCallback.onGoToRegister(redirectUrl);
                    }
                });
            }
            return;
        }
        final Account account = new Account();
        // A non-numeric count is ignored and leaves errorCount at its default.
        String errc = data.isNull("errorCount") ? null : data.optString("errorCount");
        if (!TextUtils.isEmpty(errc)) {
            try {
                account.errorCount = Integer.valueOf(errc);
            } catch (NumberFormatException ignored) {
            }
        }
        String email = data.isNull("email") ? null : data.optString("email");
        if (StringUtils2.isNotEmpty(email)) {
            mEmail = email;
        }
        account.userName = data.isNull("userName") ? null : data.optString("userName");
        account.userId = data.isNull("userId") ? null : data.optString("userId");
        // shortCode fills three account fields, while the response's sellerId goes to
        // realSellerId.
        String shorCode = data.isNull("shortCode") ? null : data.optString("shortCode");
        account.sellerId = shorCode;
        account.showNick = shorCode;
        account.shorCode = shorCode;
        account.realSellerId = data.isNull("sellerId") ? null : data.optString("sellerId");
        // Absent numeric fields read as 0 here.
        account.shopId = data.optLong("shopId");
        account.shopName = data.isNull("shopName") ? null : data.optString("shopName");
        account.isMaster = data.optInt("isMaster");

        // A present, non-null phone marks the account for the phone binding flow.
        if (data.has("phone") && !data.isNull("phone")) {
            //手机绑定流程
            account.needBinddingPhone = true;
            account.phone = data.optString("phone");
        }

        if (data.has("logoName") && !data.isNull("logoName")) {
            String logoName = data.optString("logoName");
            // A logoName that already starts with http is used as it is.
            if (!TextUtils.isEmpty(logoName) && (logoName.startsWith("http") || logoName.startsWith("https"))) {
                account.avatarUrl = logoName;
            } else {
                String prefixOne = "lazada-PRD-" + getCountryCode() + "-seller-";
                if (!TextUtils.isEmpty(logoName) && logoName.startsWith(prefixOne)) {
                    String newUrl = logoName.substring(prefixOne.length());
                    if (!TextUtils.isEmpty(newUrl) && (newUrl.startsWith("http") || newUrl.startsWith("https"))) {
                        account.avatarUrl = newUrl;
                    } else {
                        // The prefix matched but the remainder is not a URL: the full logoName,
                        // prefix included, is the avatar, as the other sign-in answers take it.
                        account.avatarUrl = logoName;
                    }
                } else {
                    //logo无前缀: the logo name is the avatar, as the other sign-in answers take it
                    account.avatarUrl = logoName;
                }
            }
        }
        account.sid = data.isNull("sid") ? null : data.optString("sid");
        account.refreshToken = data.isNull("refreshToken") ? null : data.optString("refreshToken");

        // Missing expiry fields are passed on as 0.
        LoginModule.updateTokenExpireTime(account, data.optLong("sessionExpireTime"), data.optLong("tokenExpireTime"));

        String countryCode = CountryLocale.countryCodeFromName(mCountryName);
        boolean isCrossBoard = data.optBoolean("crossboard");

        // && binds before ||, so crossboard is stored as true either when the response says
        // crossboard and the country code is my, or in the six-in-one flow regardless. Both values
        // are stored under the account's user id.
        if (isCrossBoard && "my".equals(countryCode) || isFromSixinOneCountry) {
            PreferenceUtil.forUser(account.userId).putBoolean("crossboard", true);
        } else {
            PreferenceUtil.forUser(account.userId).putBoolean("crossboard", false);
        }

        PreferenceUtil.forUser(account.userId).putBoolean("isNewSeller", data.optBoolean("newSeller"));

        // Empty module names are skipped, and without a module array account.module stays unset.
        JSONArray moduleArray = data.optJSONArray("module");
        if (moduleArray != null) {
            account.module = new ArrayList<>();
            final int arrLen = moduleArray.length();
            for (int i = 0; i < arrLen; i++) {
                String module = moduleArray.optString(i);
                if (TextUtils.isEmpty(module)) {
                    continue;
                }

                account.module.add(module);
            }
        }

        // The region switch happens before the account is handed to the login service.
        if (mAddNewAccount) {
            RegionSwitchHelper.switchCountryAndLanguage(mCountryName, mLanguageName);
        }
        // Without a registered ILoginService the account is not handed on, but the success alarm
        // and the callback still fire.
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            final AccountInfo loginResult = new AccountInfo(account, mEmail, mCountryName, mLanguageName);
            if (mAddNewAccount) {
                loginService.switchAccount(account.userId, loginResult, null);
            } else {
                loginService.dispatchLoginSuccess(mEmail, loginResult);
            }
        }
        if (isFromSixinOneCountry) {
            AppMonitor.Alarm.commitSuccess("Page_login", "login", "Six_in_One");
        } else {
            AppMonitor.Alarm.commitSuccess("Page_login", "login");
        }
        if (mCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onLoginSuccess();
                    }
                }
            });
        }
    }

    /**
     * Call this before the response arrives. The constructors leave the callback null, so without
     * it neither success nor failure is reported.
     */
    public void setParams(OnLoginCallback callback, String email) {
        this.mCallback = callback;
        this.mEmail = email;
    }
}
