/*
 * Reads and rewrites the hng cookie in the WebView CookieManager for the current country's domain,
 * and for an mtop host chosen by environment. Each value comes from getHng, using the country and
 * language held by I18NMgt. LazLanguageManager's Chinese-version flag picks the path. Outside it,
 * setCookieHng writes only the country domain. Inside it, the whitelist path may also write the
 * mtop host, and updateHngInCookie repeats that path when the mtop host's last hng entry lacks
 * "zh". removeHngFromCookie and storeHngFromCookie clear the whole store, then restore only the
 * non-hng or only the hng entries of the country domain.
 */
package com.zalnotra.android.hng;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.language.LazLanguageManager;
import com.zalnotra.android.utils.EnvUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

public class LazCookieManager {

    /**
     * 检测域名下最后一个hng cookie是否包含zh
     */
    private static boolean checkZhHngInTheEnd(String domain) {
        boolean result = false;
        // The header is split on ";". For "a=1; hng=X|zh|Y; hng=X|en|Y", two entries match and the
        // last one lacks "zh", so the result is false. A null or empty header, or one with no hng
        // entry, also gives false.
        String cookie = CookieManager.getInstance().getCookie(domain);
        if (!TextUtils.isEmpty(cookie)) {
            String[] cookieArr = cookie.split(";");
            if (cookieArr != null && cookieArr.length != 0) {
                List<String> hngList = new ArrayList<>();
                for (String s : cookieArr) {
                    if (!TextUtils.isEmpty(s) && s.indexOf("hng=") >= 0) {
                        hngList.add(s);
                    }
                }

                if (!hngList.isEmpty()) {
                    String lastHng = hngList.get((hngList.size() - 1));
                    // This is a plain substring test anywhere in the entry, key included. It does
                    // not parse the language field.
                    if (!TextUtils.isEmpty(lastHng) && lastHng.indexOf("zh") >= 0) {
                        result = true;
                    }
                }

            }
        }

        return result;
    }

    /**
     * 拼接hng cookie
     */
    private static String getHng(String keyHng, Country country, String tag) {
        // Country joins in through its enum name. For SG with tag t, currency c and code cc, the
        // result is "hng=SG|t|c|cc".
        String cookieHng = keyHng + "=" + country + "|" + tag + "|" + country.getCurrency() + "|" + country.getCurrencyCode();

        return cookieHng;
    }

    public static String getMtopDomain() {
        String mtopDomain = null;
        // TEST maps to a fixed test host, PREPARE to I18NMgt.getPreENVMtopDomain(), and every
        // other mode to the country's regular mtop domain.
        if (EnvUtils.getConfigedEnvMode() == EnvModeEnum.TEST) {
            mtopDomain = "acs.waptest.lazada.test";
        } else if (EnvUtils.getConfigedEnvMode() == EnvModeEnum.PREPARE) {
            mtopDomain = I18NMgt.getInstance(LazGlobal.sApplication).getPreENVMtopDomain();
        } else {
            mtopDomain = I18NMgt.getInstance(LazGlobal.sApplication).getENVMtopDomain();
        }

        return mtopDomain;
    }

    /**
     * clear hng related cookies
     */
    public static void removeHngFromCookie(){
        try{
            // Only the Chinese version strips hng; other versions return before touching any
            // cookie.
            if (!LazLanguageManager.getInstance().isChineseVersion()){
                return;
            }

            String domain = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getDomain(".lazada");
            String cookiesBefore = CookieManager.getInstance().getCookie(domain);

            // removeAllCookie clears every domain in the store, not just this one, so only entries
            // read from the country domain above come back. If that read was null, nothing is
            // restored.
            CookieManager.getInstance().removeAllCookie();
            if (cookiesBefore != null) {
               String[] cookieKeyVals = cookiesBefore.split(";");
               // A header made only of separators, such as ";", splits to zero entries. It returns
               // here with the store already cleared and no flush.
               if (cookieKeyVals == null || cookieKeyVals.length == 0) {
                   return;
               }

               for (String keyVal : cookieKeyVals) {
                   // Entries are trimmed because split leaves the space that follows each ";". The
                   // prefix test drops any key that starts with hng, not only hng itself.
                   if (keyVal != null && !keyVal.trim().startsWith("hng")) {
                       CookieManager.getInstance().setCookie(domain, keyVal.trim());
                   }
               }

               // flush exists from API 21 and writes the restored cookies to persistent storage;
               // older versions skip it.
               if (Build.VERSION.SDK_INT >= 21) {
                   CookieManager.getInstance().flush();
               }
           }
        } catch (Exception e) {
            // Any Exception is printed and swallowed, so callers get no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 设置域名下的HNG字段，中文版走白名单逻辑
     */
    public static void setCookieHng() {
        try {
            if (LazLanguageManager.getInstance().isChineseVersion()) {
                setHngWithWhiteList();
            } else {
                I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.sApplication);
                Country country = i18NMgt.getENVCountry();
                String languageTag = i18NMgt.getENVLanguage().getTag();

                String domain = country.getDomain(".lazada");
                String hngVal = getHng("hng", country, languageTag);

                int sdkInt = Build.VERSION.SDK_INT;
                // CookieSyncManager.createInstance runs only on API 17 and 18; other versions go
                // straight to CookieManager.
                if (sdkInt >= 17 && sdkInt <= 18) {// 4.2~4.3
                    CookieSyncManager.createInstance(LazGlobal.sApplication);
                }

                CookieManager.getInstance().setCookie(domain, hngVal);// 非中文版不设置mtop domain下的hng值
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对中文版本设置hng cookie，开关打开时同时设置mtop域名下的hng
     */
    private static void setHngWithWhiteList() {
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.sApplication);
        Country country = i18NMgt.getENVCountry();
        String languageTag = i18NMgt.getENVLanguage().getTag();

        boolean isHngSwitchOn = LazLanguageManager.getInstance().getHngSwitch();
        // With the switch on, the country domain gets the country's first scope language instead
        // of the current one. For current tag a and first language b, it gets "...|b|..." while
        // the mtop host gets "...|a|...".
        String hngValLaz = getHng("hng", country, isHngSwitchOn ? country.getFirstlanguage().getTag() : languageTag);

        String domain = country.getDomain(".lazada");
        // This method catches nothing. An exception here is swallowed by setCookieHng but
        // propagates out of updateHngInCookie.
        String mtopDomain = getMtopDomain();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 17 && sdkInt <= 18) {// 4.2~4.3
            CookieSyncManager.createInstance(LazGlobal.sApplication);
        }

        String hngValFinal = getHng("hng", country, languageTag);
        // The country domain is written on every call. The mtop host is written only while the
        // switch is on, so with it off any earlier mtop hng stays as it was.
        CookieManager.getInstance().setCookie(domain, hngValLaz);
        if (isHngSwitchOn) {
            CookieManager.getInstance().setCookie(mtopDomain, hngValFinal);
        }
    }

    /**
     * store hng related cookies
     */
    public static void storeHngFromCookie() {
        try {
            // This method is not gated on the Chinese version. It clears the whole store and keeps
            // only those country-domain entries whose trimmed form starts with hng.
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.sApplication);
            Country country = i18NMgt.getENVCountry();
            String domain = country.getDomain(".lazada");
            String cookiesBefore = CookieManager.getInstance().getCookie(domain);

            CookieManager.getInstance().removeAllCookie();
            if (cookiesBefore != null) {
                String[] cookieKeyVals = cookiesBefore.split(";");
                if (cookieKeyVals == null || cookieKeyVals.length == 0) {
                    return;
                }

                for (String keyVal : cookieKeyVals) {
                    if (keyVal != null && keyVal.trim().startsWith("hng")) {
                        CookieManager.getInstance().setCookie(domain, keyVal.trim());
                    }
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void updateHngInCookie(){
        if (!LazLanguageManager.getInstance().isChineseVersion()){
            return;
        }
        String mtopDomain = getMtopDomain();
        // An empty mtop cookie and a last hng entry without "zh" both count as missing, so the
        // whitelist values are written again.
        if (!checkZhHngInTheEnd(mtopDomain)) {
            setHngWithWhiteList();
        }
    }
}
