/*
 * Holds one process-wide runtime for the live-streaming SDK: it stores the host's provider,
 * business type, locale and the buyer session that is switched in on top of the host's own login.
 * The init method must be called first, and buyer login, logout, account switching and locale
 * updates log a message and do nothing until it has. Buyer login parses the network response into
 * a BuyerUserInfo, passes its session to the provider's Mtop instance and copies its cookies into
 * the WebView cookie store. Results go first to the per-call listener and then to the listener
 * registered on the runtime, and reset clears this state so init can run again.
 */
package com.zalnotra.live.runtime;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ConfigEnv;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.weex.LazadaWeexAndWindVaneInit;
import com.zalnotra.core.Config;
import com.zalnotra.live.anchor.network.LiveNetService;
import com.zalnotra.live.anchor.network.Request;
import com.zalnotra.live.web.LazadaUserWVPlugin;
import com.zalnotra.live.weex.component.WXFavorComponent;
import com.zalnotra.live.weex.module.LazLivePushSDKModule;
import com.zalnotra.live.weex.module.LazadaHostHomeModule;
import com.zalnotra.live.weex.module.LazadaHostModule;
import com.zalnotra.live.weex.module.LazadaLiveModule;
import com.zalnotra.live.weex.module.LazadaUserModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;

import core.platform.global.config.CountryConfig;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazLivePushSDKRuntime {
    /**
     * Session key passed to the provider's Mtop instance, both when a buyer session is added after
     * login and when it is removed on logout.
     */
    public static final String BUYER = "buyer";
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a partly built object.
     */
    private static volatile LazLivePushSDKRuntime instance = null;
    private static final String TAG = "LazLivePushSDKRuntime";
    public static String getTag() {
        return TAG;
    }
    /**
     * Set in init before any setup work and cleared only by reset; the public buyer and locale
     * methods check it first.
     */
    private boolean inited = false;
    private Context context;

    /**
     * Non-null exactly while a buyer is considered logged in, which is what isBuyerLogined
     * reports; login success sets it and logout clears it.
     */
    private BuyerUserInfo buyerUserInfo;
    private IBuyerLoginListener loginListener;
    private IBuyerLogoutListener logoutListener;
    private BizType bizType;
    /**
     * Static accessors that read or write the fields of the runtime they are given; the network
     * callbacks below call them with the enclosing instance.
     */
    public static ILivePushProvider getProviderOf(LazLivePushSDKRuntime theRuntime) {
        return theRuntime.livePushProvider;
    }
    public static BuyerUserInfo getBuyerInfoOf(LazLivePushSDKRuntime theRuntime) {
        return theRuntime.buyerUserInfo;
    }
    /**
     * Returns the value just stored, so callers can assign and read in one step.
     */
    public static BuyerUserInfo setBuyerInfo(LazLivePushSDKRuntime theRuntime, BuyerUserInfo userInfo) {
        theRuntime.buyerUserInfo = userInfo;
        return theRuntime.buyerUserInfo;
    }
    public static IBuyerLoginListener getLoginListenerOf(LazLivePushSDKRuntime theRuntime) {
        return theRuntime.loginListener;
    }
    public static IBuyerLogoutListener getLogoutListenerOf(LazLivePushSDKRuntime theRuntime) {
        return theRuntime.logoutListener;
    }
    /**
     * Checks once without a lock for speed and again inside the class lock, so two threads racing
     * on first use still create only one instance.
     */
    public static LazLivePushSDKRuntime getInstance() {
        if (instance == null) {
            synchronized (LazLivePushSDKRuntime.class) {
                if (instance == null) {
                    instance = new LazLivePushSDKRuntime();
                }
            }
        }
        return instance;
    }

    private LazLivePushSDKRuntime() {
    }

    /**
     * Maps raw codes onto the i18n enums, then applies them. For example country "SG" with
     * language "en" looks up country "sg" and language tag "en-SG". Any exception from lookup or
     * apply is printed and ignored, so a bad code leaves the current locale unchanged.
     */
    private void setCountryLanguage(String countryCode, String languageCode) {
        try {
            Country country = Country.valueOfCode(countryCode.toLowerCase());
            // A language code of "in" (in any case) is rewritten to "id" before the tag is built,
            // so country "ID" with language "IN" gives the tag "id-ID".
            if (TextUtils.equals(languageCode.toLowerCase(), "in")) {
                languageCode = "id";
            }
            Language language = Language.valueOfTag(languageCode.toLowerCase() + "-" + countryCode.toUpperCase());
            // The locale is applied only when both the country and the language are found. If
            // either lookup returns null, nothing changes and nothing is logged.
            if (country != null && language != null) {
                Log.d(TAG, "i18n.base.setCountry [" + countryCode + "][" + languageCode + "] successfully");
                I18NMgt.getInstance(context).set(country, language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setLoginListener(IBuyerLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    public void setLogoutListener(IBuyerLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * Applies the new country and language, then has the Weex and WindVane layer refresh its i18n
     * with the flag true. The update only takes effect once init has run.
     */
    public void updateI18n(String i18enVCountry, String i18nLanguage) {
        if (!inited) {
            Log.i(TAG, "SDK must init first");
            return;
        }
        setCountryLanguage(i18enVCountry, i18nLanguage);
        LazadaWeexAndWindVaneInit.updateI18n(context, true);
    }

    /**
     * Runs in two network steps: the chosen-presenter request for the given buyer id, then a full
     * buyer login. The callback gets {"result":"fail"} if either step fails. On success it gets
     * {"result":"success","data":...}, where data is the stored buyer info converted to JSON.
     */
    public void switchBuyerAccount(final String buyerId, final JSCallback callback) {
        LiveNetService.choosePresenter(buyerId, new Request.NetworkListener() {
            @Override public void onFailure() {
                Log.i(TAG, "Switch buyer accout failed by buyer id " + buyerId);
                if (callback != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("result", "fail");
                    callback.invoke(data);
                }
            }

            @Override public void onSuccess(JSONObject object) {
                Log.i(TAG, "Switch buyer accout successfull by buyer id " + buyerId);
                // The runtime may have been reset while the first request was in flight. That case
                // is reported to the callback as a failure instead of attempting a login.
                if (!isInited()) {
                    onFailure();
                    return;
                }
                // This login also notifies the runtime's registered login listener, so a
                // successful switch reaches both the callback and that listener.
                loginBuyer(new IBuyerLoginListener() {
                    @Override public void buyerLoginSucc() {
                        if (callback != null) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("result", "success");
                            data.put("data", JSON.toJSON(getBuyerInfoOf(LazLivePushSDKRuntime.this)));
                            callback.invoke(data);
                        }
                    }
                    @Override public void buyerLoginFail() {
                        if (callback != null) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("result", "fail");
                            callback.invoke(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing before init. Otherwise it sends the login request, and on either outcome
     * notifies the given listener first and then the registered one; either may be null.
     */
    public void loginBuyer(final IBuyerLoginListener loginListener) {
        if (!inited) {
            Log.i(TAG, "SDK must init first");
            return;
        }
        LiveNetService.login(new Request.NetworkListener() {
            @Override public void onFailure() {
                Log.i(TAG, "Buyer login failed by seller id " + getProviderOf(LazLivePushSDKRuntime.this).getUserId());
                if (loginListener != null) {
                    loginListener.buyerLoginFail();
                }
                if (getLoginListenerOf(LazLivePushSDKRuntime.this) != null) {
                    getLoginListenerOf(LazLivePushSDKRuntime.this).buyerLoginFail();
                }
            }

            @Override public void onSuccess(JSONObject object) {
                Log.i(TAG, "Buyer login successfull by seller id " + getProviderOf(LazLivePushSDKRuntime.this).getUserId());
                // Only the "data" object of the response is parsed; it is converted to a JSON
                // string and then bound to BuyerUserInfo.
                JSONObject dataObj = object.getJSONObject("data");
                // 保存Buyer信息
                BuyerUserInfo info = JSON.parseObject(dataObj.toJSONString(), BuyerUserInfo.class);
                // The buyer info is stored before the session and cookies are installed and before
                // any listener runs, so listeners can already read it through getBuyerUserInfo.
                setBuyerInfo(LazLivePushSDKRuntime.this, info);
                // 添加买家回话信息
                getProviderOf(LazLivePushSDKRuntime.this).getMtopInstance().y(BUYER, info.getLoginSession().getSid(), info.getLoginSession().getUserId());
                // Each entry may hold several cookies. A null or empty list skips cookie setup,
                // and the login still counts as successful.
                List<String> cookieStrList = info.getLoginSession().getCookies();
                if (cookieStrList != null && cookieStrList.size() > 0) {
                    for (String cookieStr : cookieStrList) {
                        List<HttpCookie> cookies = HttpCookie.parse(cookieStr);
                        for (HttpCookie cookie : cookies) {
                            try {
                                // Cookies with no domain are skipped. A domain that is not a valid
                                // URI is printed and skipped without stopping the other cookies.
                                if (cookie.getDomain() == null) {
                                    continue;
                                }
                                URI uri = new URI(cookie.getDomain());
                                // The whole original cookie string is stored under the parsed
                                // cookie's domain, not the single parsed cookie. A string that
                                // parses into two cookies with domains is therefore set twice.
                                CookieManager.getInstance().setCookie(uri.toString(), cookieStr);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (loginListener != null) {
                    loginListener.buyerLoginSucc();
                }
                if (getLoginListenerOf(LazLivePushSDKRuntime.this) != null) {
                    getLoginListenerOf(LazLivePushSDKRuntime.this).buyerLoginSucc();
                }
            }
        });
    }
    /**
     * Mirrors loginBuyer. On success it calls w with the buyer key on the provider's Mtop instance
     * and clears the stored buyer info before telling the per-call listener and then the
     * registered one; on failure the stored info is kept.
     */
    public void logoutBuyer(final IBuyerLogoutListener logoutListener){
        if (!inited) {
            Log.i(TAG, "SDK must init first");
            return;
        }
        LiveNetService.logoutPresenter(new Request.NetworkListener() {
            @Override public void onFailure() {
                Log.i(TAG, "Buyer logout failed by seller id " + getProviderOf(LazLivePushSDKRuntime.this).getUserId());
                if (logoutListener != null) {
                    logoutListener.buyerLogoutFail();
                }
                if (getLogoutListenerOf(LazLivePushSDKRuntime.this) != null) {
                    getLogoutListenerOf(LazLivePushSDKRuntime.this).buyerLogoutFail();
                }
            }

            @Override public void onSuccess(JSONObject object) {
                Log.i(TAG, "Buyer logout successfull by seller id " + getProviderOf(LazLivePushSDKRuntime.this).getUserId());
                getProviderOf(LazLivePushSDKRuntime.this).getMtopInstance().w(BUYER);
                setBuyerInfo(LazLivePushSDKRuntime.this, null);
                if (logoutListener != null) {
                    logoutListener.buyerLogoutSucc();
                }
                if (getLogoutListenerOf(LazLivePushSDKRuntime.this) != null) {
                    getLogoutListenerOf(LazLivePushSDKRuntime.this).buyerLogoutSucc();
                }
            }
        });
    }
    /**
     * Returns null when no buyer is stored or the stored buyer has no login session.
     */
    public String getBuyerUserId(){
        if (buyerUserInfo != null && buyerUserInfo.getLoginSession() != null) {
            return buyerUserInfo.getLoginSession().getUserId();
        }
        return null;
    }
    /**
     * Unlike getBuyerUserId, this returns an empty string rather than null when nothing is
     * available.
     */
    public String getBuyerFullName(){
        if (buyerUserInfo != null && buyerUserInfo.getGlobalUserDTO() != null) {
            return buyerUserInfo.getGlobalUserDTO().getFullName();
        }
        return "";
    }

    public BuyerUserInfo getBuyerUserInfo() {
        return buyerUserInfo;
    }

    public Context getContext() {
        return context;
    }

    public IBuyerLoginListener getLoginListener() {
        return loginListener;
    }

    public ILivePushProvider getLivePushProvider() {
        return livePushProvider;
    }

    /**
     * Runs only on the first call after construction or reset; later calls just log. Both null
     * checks throw before inited is set, so a rejected call leaves the runtime uninitialised and
     * init can be called again.
     */
    public void init(Application application, BizType bizCode, ILivePushProvider livePushProvider) {
        if (!inited) {
            Log.i(TAG, "livestream sdk start init");

            if (bizCode == null) {
                throw new IllegalArgumentException("bizCode must be not null");
            }
            if (livePushProvider == null) {
                throw new IllegalArgumentException("livePushProvider must be not null");
            }
            inited = true;
            bizType = bizCode;
            // The context must be stored before setCountryLanguage runs, because that method reads
            // it to reach I18NMgt.
            context = application.getApplicationContext();
            this.livePushProvider = livePushProvider;

            // All setup except BUYER: initialises globals, applies the provider's locale and reads
            // it back for CountryConfig, sets the Weex UA and TTID, starts Weex and WindVane, then
            // registers modules. A BUYER runtime skips all of this.
            if(!isBuyerBiz()){
                LazGlobal.init(application);
                setCountryLanguage(this.livePushProvider.getCountryCode(), this.livePushProvider.getLanguageCode());
                // Reads the country from I18NMgt after setCountryLanguage, so it gets the
                // provider's country when that was applied. If it was not applied, it gets
                // whatever I18NMgt already held.
                CountryConfig.setCountry(I18NMgt.getInstance(context).getENVCountry().getCode(), true);
                Config.WEEX_UA= livePushProvider.getWeexUA();
                ConfigEnv.TTID = livePushProvider.getTTID();

                LazadaWeexAndWindVaneInit.initWeex(application);
                LazadaWeexAndWindVaneInit.initWindane(application);
                try {
                    // The four named modules are registered only if absent, so an init after reset
                    // does not register them again. The "user" module, the user-info plugin and
                    // the favor component are registered on every pass. A WXException here is
                    // printed and init still completes.
                    if (!WXModuleManager.hasModule("lazHostLive")){
                        WXSDKEngine.registerModule("lazHostLive", LazadaHostModule.class);
                    }
                    if (!WXModuleManager.hasModule("lazHostHome")){
                        WXSDKEngine.registerModule("lazHostHome", LazadaHostHomeModule.class);
                    }
                    if (!WXModuleManager.hasModule("LazLiveSDKModule")){
                        WXSDKEngine.registerModule("LazLiveSDKModule", LazLivePushSDKModule.class);
                    }

                    if (!WXModuleManager.hasModule("lazlive")){
                        WXSDKEngine.registerModule("lazlive", LazadaLiveModule.class);
                    }
                    WXSDKEngine.registerModule("user", LazadaUserModule.class);
                    WVPluginManager.registerPlugin("LAWVUserInfo", LazadaUserWVPlugin.class);
                    //注册Component
                    WXSDKEngine.registerComponent("favorLayout", WXFavorComponent.class);
                } catch (WXException e) {
                    e.printStackTrace();
                }
            }
            // A SELLER runtime whose provider is already logged in starts a buyer login at once,
            // with no per-call listener, so only the registered login listener hears the result.
            if(this.livePushProvider.isLogin() && isSellerBiz()) {
                loginBuyer(null);
            }

            Log.i(TAG, "livestream sdk finish init");
        }else{
            Log.i(TAG, "livestream sdk has been inited");
        }
    }

    public boolean isBuyerLogined() {
        return buyerUserInfo != null;
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * True only for BUYER; a runtime that was never initialised or was reset has a null type and
     * gives false here and in isSellerBiz.
     */
    public boolean isBuyerBiz(){
        return bizType != null && bizType == BizType.BUYER;
    }

    public boolean isSellerBiz(){
        return bizType != null && bizType == BizType.SELLER;
    }

    public void updateLocale(String country, String language) {
        updateI18n(country, language);
    }

    /**
     * Starts a buyer login only when initialised and no buyer info is stored. The result reaches
     * only the registered login listener.
     */
    public void loginBuyerIfAbsent() {
        if (!inited) {
            Log.i(TAG, "SDK must init first");
            return;
        }
        if (buyerUserInfo != null) {
            Log.i(TAG, "Buyer has been logined");
            return;
        }
        loginBuyer(null);
    }
    /**
     * Sends the logout request, then at once calls w with the buyer key and clears the stored info
     * without waiting for the reply. A successful reply repeats both steps, and a failed one still
     * finds the info cleared.
     */
    public void logoutBuyerIfPresent() {
        if (!inited) {
            Log.i(TAG, "SDK must init first");
            return;
        }
        if (buyerUserInfo == null) {
            Log.i(TAG, "Buyer has not been logined");
            return;
        }
        logoutBuyer(null);
        livePushProvider.getMtopInstance().w(BUYER);
        buyerUserInfo = null;
    }

    /**
     * Clears all state except the context and the singleton itself, so the next init runs full
     * setup again.
     */
    public void reset() {
        inited = false;
        bizType = null;
        buyerUserInfo = null;
        livePushProvider = null;
        loginListener = null;
        logoutListener = null;
    }

    /**
     * Provider given to init; cleared by reset, after which the callbacks above that read it
     * through getProviderOf get null.
     */
    private ILivePushProvider livePushProvider;

    /**
     * Receives the outcome of a buyer login, either passed into a single call or registered on the
     * runtime for every login.
     */
    public interface IBuyerLoginListener{
        void buyerLoginSucc();
        void buyerLoginFail();
    }
    /**
     * Receives the outcome of a buyer logout request, either passed to logoutBuyer or registered
     * on the runtime.
     */
    public interface IBuyerLogoutListener{
        void buyerLogoutSucc();
        void buyerLogoutFail();
    }
}
