package com.global.seller.center.foundation.login.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.mtop.SsuLoginListener;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;

import java.util.List;

import app.config2.AppConfigManager;
import prefs.UserPreferences;

/**
 * The password sign-in of the sign-in flow: sends the account and password and reports the steps
 * to the screen's callback.
 */
public class LoginDataManager {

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
