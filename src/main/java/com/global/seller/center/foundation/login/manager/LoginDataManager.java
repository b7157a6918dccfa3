package com.global.seller.center.foundation.login.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.mtop.CaptchaListener;
import com.global.seller.center.foundation.login.main.mtop.CountryListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.foundation.login.main.mtop.SsuLoginListener;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;

import com.global.seller.center.middleware.net.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AppConfigManager;
import app.login.RegionSwitchHelper;
import prefs.UserPreferences;

/**
 * The password sign-in of the sign-in flow and of the sign-in screen: sends the account and password
 * and reports the steps to the screen's callback.
 */
public class LoginDataManager {

    /** The sign-in screen's email sign-in, whose answer LoginListener reads (see the README). */
    public static final String LOGIN_API = "mtop.lazada.lsms.user.login";

    /** The picture captcha of the sign-in screen, whose answer CaptchaListener reads (see the README). */
    public static final String CAPTCHA_API = "mtop.lazada.lsms.user.captcha";

    /** The countries one can sign in to, as LazLoginUtils.loadCountryList asks for them. */
    public static final String COUNTRIES_API = "mtop.global.merchant.platform.default.contries";

    private static final LoginDataManager INSTANCE = new LoginDataManager();

    private OnLoginCallback loginCallback;

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(OnLoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * One of email and mobile holds the account, the other is empty. secureResult is the captcha
     * answer on a retry, empty otherwise.
     */
    public void login(boolean needEcode, String email, String mobile, String password, String secureResult) {
        JSONObject postData = new JSONObject();
        SsuLoginListener listener = new SsuLoginListener();
        if (TextUtils.isEmpty(email)) {
            postData.put("countryCallingCode", LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode()));
            postData.put("phoneNumber", mobile);
            listener.setLoginAccountType(1);
        } else {
            postData.put("email", email);
            listener.setLoginAccountType(0);
        }
        LazLoginUtils.putPassword(postData, password);
        if (!TextUtils.isEmpty(secureResult)) {
            postData.put("riskInfo", secureResult);
        }
        listener.setCallback(loginCallback);
        LazNetUtils.requestMtopApi("mtop.global.seller.login.loginByPassword", needEcode, postData, listener);
    }

    /**
     * The sign-in screen's email sign-in in the chosen country and language; the captcha code is
     * empty while no captcha is asked, extraData is the secure captcha page's answer or null.
     */
    public void login(String email, String password, String verificationCode, String extraData,
                      String country, String language, boolean addNewAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("verificationCode", verificationCode);
        params.put("extraData", extraData);
        LoginListener listener = new LoginListener(addNewAccount, country, language);
        listener.setParams(loginCallback, email);
        RegionSwitchHelper.requestWithRegion(LOGIN_API, country, language, params, listener);
    }

    public void requestCaptcha() {
        NetUtil.postMtop(CAPTCHA_API, new HashMap<>(), new CaptchaListener(loginCallback));
    }

    public void requestCountries() {
        NetUtil.postMtop(COUNTRIES_API, new HashMap<>(), new CountryListener(loginCallback));
    }

    /** The server's list replaces the one getCountryList gives. */
    public void setCountries(List<String> countries) {
        UserPreferences.getInstance().putString(LazLoginUtils.KEY_COUNTRIES, JSON.toJSONString(countries));
    }

    /** The screen that set the callback is gone. */
    public void release() {
        loginCallback = null;
    }

    /** The shown name of the country of that name in the list, or null. */
    public String getCountryDisplayName(String countryName) {
        LoginCountryItem item = getCountryItem(countryName);
        return item == null ? null : item.countryDisplayName;
    }

    /**
     * The countries one can sign in to: the list the server last gave, or the app's default list.
     */
    public List<LoginCountryItem> getCountryList() {
        String cached = UserPreferences.getInstance().getString(LazLoginUtils.KEY_COUNTRIES, "");
        List<String> countries = TextUtils.isEmpty(cached)
                ? AppConfigManager.getInstance().getAppConfig().getDefaultCountryList()
                : JSON.parseArray(cached, String.class);
        return LazLoginUtils.buildCountryItems(countries);
    }

    /** The country of that name in the list, or null. */
    public LoginCountryItem getCountryItem(String countryName) {
        List<LoginCountryItem> countries = getCountryList();
        if (countries != null) {
            for (LoginCountryItem item : countries) {
                if (item.countryName.equalsIgnoreCase(countryName)) {
                    return item;
                }
            }
        }
        return null;
    }
}
