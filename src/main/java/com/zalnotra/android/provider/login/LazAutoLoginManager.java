/*
 * Holds a country code and a token taken from a cookie string by parseLoginToken. checkTokenVaild
 * uses them to report whether an automatic login may go ahead. Both values stay in the singleton
 * until clear() resets them, so parseLoginToken must run before the check can return anything
 * other than 0.
 */
package com.zalnotra.android.provider.login;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.share.utils.LLog;

public class LazAutoLoginManager {
    private static final String TAG = "LazAutoLoginManager";

    private String loginCountry;
    private String loginToken;

    public static class SingleHolder {
        private final static LazAutoLoginManager INSTANCE = new LazAutoLoginManager();

        private SingleHolder() {}
    }

    public static LazAutoLoginManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private LazAutoLoginManager() {

    }

    /**
     * Returns 0 when the country or token is missing. It returns 2 when the app's environment
     * country differs from the parsed one, ignoring case, and 3 when a session already exists.
     * Otherwise it returns 1, and an exception in either check is logged and also ends at 1.
     */
    public int checkTokenVaild() {

        if(TextUtils.isEmpty(loginCountry) || TextUtils.isEmpty(loginToken)){
            LLog.e(TAG,"startAutoLogin stop");
            return 0;
        }

        try {
            I18NMgt env = I18NMgt.getInstance(LazGlobal.sApplication);
            if (!env.getENVCountry().getCode().equalsIgnoreCase(loginCountry)) {
                LLog.e(TAG,"startAutoLogin country is different");
                return 2;
            }

            if (LazAccountProvider.getInstance().isLoggedIn()) {
                LLog.e(TAG,"startAutoLogin login complete");
                return 3;
            }
        } catch (Throwable e) {
            LLog.e(TAG,"startAutoLogin error",e);
        }

        return 1;
    }

    public void clear () {
        loginCountry = null;
        loginToken = null;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * Uses the first "&"-separated segment that starts with lzd_t_login, takes its second
     * "="-separated piece and splits that on "_". For example, "a=1&lzd_t_login=xx_abc" gives
     * country "xx" and token "abc". A segment without "=" or "_" throws an index error, which is
     * caught and logged.
     */
    public void parseLoginToken (String cookieString) {
        if (TextUtils.isEmpty(cookieString)) {
            return;
        }

        try {
            String[] cookies = cookieString.split("&");
            if (cookies == null || cookies.length == 0) {
                return;
            }

            for (String s : cookies) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (s.startsWith("lzd_t_login")) {
                    String[] value = s.split("=");
                    String[] loginInfo = value[1].split("_");//lzd_t_login=my_xxxxx
                    loginCountry = loginInfo[0];
                    loginToken = loginInfo[1];
                    break;
                }
            }


        } catch (Throwable e ) {
            LLog.e(TAG,"parseLoginToken ERROR",e);
        }
    }
}
