/*
 * Supplies the static helpers behind the login screens: building the selectable country list and
 * the phone area-code list, mapping country names or codes to phone prefixes, flags, currencies
 * and locale tags, encrypting form fields, and turning login responses into AccountInfo objects.
 * loadCountryList drives the country path. It shows a cached or default list at once, then asks
 * the server; if the answer differs, it caches the new list and posts a second callback, with
 * every list built by buildCountryItems. The shared static state is currentCountry and
 * countryLanguageMap: setCurrentCountry picks the key that setCountryValue and getCountryValue
 * use, and clearCountryCache empties the map. parseAccountInfo builds an account from the session
 * part of a login response and tags each cookie with the results of buildRegionKey and
 * getLocaleTag; updateAccountInfo later writes seller details onto that same object.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.NavConfig;
import prefs.UserPreferences;
import app.locale2.CountryLocale;
import app.login.LoginHelper;
import service.ServiceLocator;
import app.mtop.MtopRequestBuilder;
import app.display.DisplayUtils;
import com.zalnotra.android.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页工具类。
 * <p>
 * 涵盖国家列表构建、手机区号 / 地区 code / 币种映射、
 * locale tag 生成、密码加密等登录页需要的辅助逻辑。
 */
public class LazLoginUtils {

    /**
     * 切换账号
     * @param accountInfo
     */
    public static void switchAccount(AccountInfo accountInfo) {
        // Ends the current session before the chosen account's user id and sid are registered, so
        // the old session is gone when the new one is set up; accountInfo and its account must be
        // non-null.
        MtopRequestBuilder.logout();

        MtopRequestBuilder.registerSession(accountInfo.getUserId(), accountInfo.getAccount().sid);
    }

    /**
     * 获取支持国家列表回调
     */

    public interface GetCountryListener {
        /**
         * Receives the built country list. loadCountryList may call it once from the cache or the
         * defaults and a second time after a changed remote list arrives; that second call comes
         * through AppContext2.post.
         */
        void success(List<LoginCountryItem> countryList);
    }

    /**
     * 委托给 {@link #buildCountryItems(List)}
     *
     * @param countries
     * @return
     */
    public static List toCountryItems(List countries) {
        // Raw-typed entry point used by the remote-success path of loadCountryList; a null list
        // gives null and unknown names are dropped, exactly as in buildCountryItems.
        return buildCountryItems(countries);
    }

    /**
     * 适配刘海屏
     *
     * @param view
     */
    public static void applyStatusBarMargin(View view) {
        // The cast requires FrameLayout.LayoutParams on the view; any other LayoutParams type
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Overwrites any existing top margin with the status bar height instead of adding to it,
        // so calling this twice gives the same result.
        params.topMargin = DisplayUtils.getStatusBarHeight(view.getContext());
        // Setting the params again makes the view request a new layout, so the changed margin
        // takes effect.
        view.setLayoutParams(params);
        LoginHelper.bindDebugClick(view);
    }

    /**
     * 清除各国家已选语言的缓存。
     */
    public static void clearCountryCache() {
        // Drops every per-country language choice stored by setCountryValue; getCountryValue
        // returns null afterwards until a new value is set.
        countryLanguageMap.clear();
    }

    /**
     * 先用本地缓存回调国家列表，再从后台拉取 default country 列表。
     *
     * @param getCountryListener 回调
     */
    public static void loadCountryList(GetCountryListener getCountryListener) {
        // With no listener, nothing is shown and no request is sent.
        if (getCountryListener == null) {
            return;
        }
        // The cache holds a JSON array of country names under KEY_COUNTRIES; an empty string means
        // there is no cache.
        String countriesStr = UserPreferences.getInstance().getString(KEY_COUNTRIES, "");
        List countries = null;
        if (!StringUtil.isEmpty(countriesStr)) {
            countries = JSON.parseArray(countriesStr, String.class);
            List<LoginCountryItem> countryItems = buildCountryItems(countries);
            // This first callback runs synchronously on the caller's thread, before any network
            // work starts.
            getCountryListener.success(countryItems);
        } else {
            countries = new ArrayList<>();
            /**
             * 本地无缓存时使用默认国家列表
             */
            countries.addAll(AppConfigManager.getInstance().getAppConfig().getDefaultCountryList());
            List countryItems = buildCountryItems(countries);
            getCountryListener.success(countryItems);
        }
        // An effectively final copy, so the anonymous listener can compare the remote answer with
        // the list that was just shown.
        List finalCountries = countries;
        Map<String, String> uiParams = new HashMap<String, String>();
        // The request carries no parameters; its answer alone decides whether a second callback is
        // needed.
        NetUtil.postMtop("mtop.global.merchant.platform.default.contries", uiParams, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseError(String code, String msg) {
                // Acts only while there is still no cache. It stores the list already shown and
                // calls loadCountryList again, which then reads that cache, calls the listener a
                // second time and sends a new request. Once the cache holds a non-empty string, a
                // later error does nothing.
                String localCCountries = UserPreferences.getInstance().getString(KEY_COUNTRIES, "");
                if (StringUtil.isEmpty(localCCountries)) {
                    if (finalCountries != null) {
                        localCCountries = JSON.toJSONString(finalCountries);
                    }
                    UserPreferences.getInstance().putString(KEY_COUNTRIES, localCCountries);
                    loadCountryList(getCountryListener);
                }
            }

            @Override
            public void onResponseSuccess(String code, String msg, JSONObject result) {
                if (result != null) {
                    // Reads the module array element by element as strings; a null result or a
                    // missing module leaves both the cache and the listener untouched.
                    JSONArray moduleArray = result.getJSONArray("module");
                    if (moduleArray != null) {
                        List<String> countries = new ArrayList<>();
                        for (int i = 0; i < moduleArray.size(); i++) {
                            countries.add(moduleArray.getString(i));
                        }
                        // Compares serialized JSON, so the same names in the same order count as
                        // unchanged and cause neither a cache write nor a callback, while a
                        // reordering counts as a change. Example: shown ["SINGAPORE"] and received
                        // ["SINGAPORE"] returns here.
                        String judge = JSON.toJSONString(countries);
                        if (null != finalCountries && judge.equals(JSON.toJSONString(finalCountries))) {
                            return;
                        }
                        // Caches the new list before notifying, so the next loadCountryList call
                        // shows it straight away from the cache.
                        UserPreferences.getInstance().putString(KEY_COUNTRIES, JSON.toJSONString(countries));
                        AppContext2.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted callback builds its items from the fresh remote
                                // names, not from the list shown earlier.
                                getCountryListener.success(toCountryItems(countries));
                            }
                        });
                    }
                }
            }
        }));
    }

    public static boolean syncFlag;

    public static String pendingCountry = "";

    public static boolean regionFlag;

    /**
     * default country value
     */
    public static String currentCountry;

    /**
     * Maps the value of currentCountry to the language code chosen for it; because this is a
     * HashMap, a null currentCountry still works as a key.
     */
    public static Map<String, String> countryLanguageMap = new HashMap<>();

    public static void setCurrentCountry(String country) {
        // Sets the key that setCountryValue and getCountryValue use, so it has to be called first
        // for them to address the right country.
        currentCountry = country;
    }

    public static void setCountryValue(String languageCode) {
        // Stores the value under whatever currentCountry holds now; a later call for the same
        // country replaces the earlier value.
        countryLanguageMap.put(currentCountry, languageCode);
    }

    public static String getCountryValue() {
        // Returns null when nothing was set for the current country, or after clearCountryCache.
        return countryLanguageMap.get(currentCountry);
    }

    public static String getLanguageName(String language) {
        // Matches the code case-insensitively; a null or unlisted code, en included, falls through
        // to the fixed English text, which is not read from resources.
        if ("id".equalsIgnoreCase(language)) {
            return AppContext2.getContext().getString(R.string.lazada_login_indonesia_language);
        } else if ("zh".equalsIgnoreCase(language)) {
            return AppContext2.getContext().getString(R.string.lazada_login_chinese_language);
        } else if ("ms".equalsIgnoreCase(language)) {
            return AppContext2.getContext().getString(R.string.laz_login_malaysia_language);
        } else if ("th".equalsIgnoreCase(language)) {
            return AppContext2.getContext().getString(R.string.lazada_login_thailand_language);
        } else if ("vi".equalsIgnoreCase(language)) {
            return AppContext2.getContext().getString(R.string.lazada_login_vietnam_language);
        } else {
            return "English";
        }
    }

    /**
     * 构建国家列表。
     *
     * @param module default country 列表
     * @return 国家列表
     */
    public static List<LoginCountryItem> buildCountryItems(List<String> module) {
        // A null list yields null rather than an empty list, and loadCountryList passes that
        // result straight to its listener.
        if (null == module) {
            return null;
        }
        Context context = AppContext2.getContext();
        List<LoginCountryItem> results = new ArrayList<>();
        // Names match case-insensitively and keep the casing they were given. Unknown names add
        // nothing, so the result can be shorter than the input; duplicates produce duplicate items
        // in input order.
        for (String country : module) {
            LoginCountryItem loginCountryItem = new LoginCountryItem();
            if ("INDONESIA".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_indonesia);
                loginCountryItem.flagId = R.drawable.country_indonesia;
                loginCountryItem.roundFlag = R.drawable.country_indonesia_round;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_indonesia_language));
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_indonesia_language);
                // Phone codes are stored without the plus sign, unlike the prefixes returned by
                // getPhonePrefix.
                loginCountryItem.phoneCode = "62";
                results.add(loginCountryItem);
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_malaysia);
                loginCountryItem.flagId = R.drawable.country_malaysia;
                loginCountryItem.roundFlag = R.drawable.country_malaysia_round;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.laz_login_malaysia_language));
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.laz_login_malaysia_language);
                loginCountryItem.phoneCode = "60";
                results.add(loginCountryItem);
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_philippines);
                loginCountryItem.flagId = R.drawable.country_philippines;
                loginCountryItem.roundFlag = R.drawable.country_philippines_round;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_english);
                loginCountryItem.phoneCode = "63";
                results.add(loginCountryItem);
            } else if ("SINGAPORE".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_singapore);
                loginCountryItem.flagId = R.drawable.country_singapore;
                loginCountryItem.roundFlag = R.drawable.country_singapore_round;
                // Singapore and Nepal are the only entries that also fill language0.
                loginCountryItem.language0 = context.getString(R.string.lazada_login_english);
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_english);
                loginCountryItem.phoneCode = "65";
                results.add(loginCountryItem);
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_thailand);
                loginCountryItem.flagId = R.drawable.country_thailand;
                loginCountryItem.roundFlag = R.drawable.country_thailand_round;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_thailand_language));
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_thailand_language);
                loginCountryItem.phoneCode = "66";
                results.add(loginCountryItem);
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.lazada_login_vietnam);
                loginCountryItem.flagId = R.drawable.country_vietnam;
                loginCountryItem.roundFlag = R.drawable.country_vietnam_round;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_vietnam_language));
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.lazada_login_chinese_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_vietnam_language);
                loginCountryItem.phoneCode = "84";
                results.add(loginCountryItem);
            }
            // These checks are separate ifs rather than part of the else-if chain, but each
            // compares against a different name, so at most one branch runs for any entry.
            if ("PAKISTAN".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.daraz_login_pakistan_display);
                loginCountryItem.flagId = R.drawable.country_pakistan;
                // The South Asian entries reuse the plain flag drawable as their round flag.
                loginCountryItem.roundFlag = R.drawable.country_pakistan;
                List<String> strings = new ArrayList<>();
                // The switch is read again for every PAKISTAN entry; the local language is offered
                // only when it is on, and otherwise English is the single choice.
                if (isPkMultiLangEnabled()) {
                    strings.add(context.getString(R.string.daraz_login_pakistan_language));
                }
                strings.add(context.getString(R.string.lazada_login_english));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.daraz_login_english);
                loginCountryItem.phoneCode = "92";
                results.add(loginCountryItem);
            }
            if ("SRILANKA".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.daraz_login_srilanka_display);
                loginCountryItem.flagId = R.drawable.country_srilanka;
                loginCountryItem.roundFlag = R.drawable.country_srilanka;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.daraz_login_srilanka_language));
                strings.add(context.getString(R.string.lazada_login_english));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.daraz_login_english);
                loginCountryItem.phoneCode = "94";
                results.add(loginCountryItem);
            }
            if ("BANGLADESH".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.daraz_login_bangladesh_display);
                loginCountryItem.flagId = R.drawable.country_bangladesh;
                loginCountryItem.roundFlag = R.drawable.country_bangladesh;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.daraz_login_bangladesh_language));
                strings.add(context.getString(R.string.lazada_login_english));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.daraz_login_english);
                loginCountryItem.phoneCode = "880";
                results.add(loginCountryItem);
            }
            if ("NEPAL".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.daraz_login_nepal_display);
                loginCountryItem.flagId = R.drawable.country_nepal;
                loginCountryItem.roundFlag = R.drawable.country_nepal;
                loginCountryItem.language0 = context.getString(R.string.lazada_login_english);
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_english));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_english);
                loginCountryItem.phoneCode = "977";
                results.add(loginCountryItem);
            }
            if ("MYANMAR".equalsIgnoreCase(country)) {
                loginCountryItem.countryName = country;
                loginCountryItem.countryDisplayName = context.getString(R.string.daraz_login_myanmar_display);
                loginCountryItem.flagId = R.drawable.country_myanmar;
                loginCountryItem.roundFlag = R.drawable.country_myanmar;
                List<String> strings = new ArrayList<>();
                strings.add(context.getString(R.string.lazada_login_english));
                strings.add(context.getString(R.string.daraz_login_myanmar_language));
                loginCountryItem.extraLanguage = strings;
                loginCountryItem.defaultLanguage = context.getString(R.string.lazada_login_english);
                loginCountryItem.phoneCode = "95";
                results.add(loginCountryItem);
            }
        }
        return results;
    }

    /**
     * 构建国家的手机 code 列表。
     */
    public static List<AreaCodeItem> buildAreaCodeItems() {
        // The current country code decides which entry starts out selected.
        String defaultCountry = LoginAccountStore.getCurrentCountryCode();
        Context context = AppContext2.getContext();
        List<AreaCodeItem> areaCodeItems = new ArrayList<>();
        // Each item takes a localized name, a phone code without the plus sign and a flag icon.
        AreaCodeItem malaysia = new AreaCodeItem(context.getString(R.string.lazada_login_malaysia), "60", R.drawable.ic_login_malaysia);
        AreaCodeItem indonesia = new AreaCodeItem(context.getString(R.string.lazada_login_indonesia), "62", R.drawable.ic_login_indonesia);
        AreaCodeItem thailand = new AreaCodeItem(context.getString(R.string.lazada_login_thailand), "66", R.drawable.ic_login_thailand);
        AreaCodeItem philippines = new AreaCodeItem(context.getString(R.string.lazada_login_philippines), "63", R.drawable.ic_login_philippines);
        AreaCodeItem singapore = new AreaCodeItem(context.getString(R.string.lazada_login_singapore), "65", R.drawable.ic_login_singapore);
        AreaCodeItem vietnam = new AreaCodeItem(context.getString(R.string.lazada_login_vietnam), "84", R.drawable.ic_login_vietnam);
        AreaCodeItem China = new AreaCodeItem(context.getString(R.string.lazada_login_mainland_china), "86", R.drawable.ic_login_china);
        AreaCodeItem Japan = new AreaCodeItem(context.getString(R.string.lazada_login_japan), "81", R.drawable.ic_login_japan);
        AreaCodeItem macauChina = new AreaCodeItem(context.getString(R.string.lazada_login_macau_china), "853", R.drawable.ic_login_macau);
        AreaCodeItem hkChina = new AreaCodeItem(context.getString(R.string.lazada_login_hk_china), "852", R.drawable.ic_login_hk);
        AreaCodeItem southKorea = new AreaCodeItem(context.getString(R.string.lazada_login_south_korea), "82", R.drawable.ic_login_south_korea);
        AreaCodeItem taiwanChina = new AreaCodeItem(context.getString(R.string.lazada_login_taiwan_china), "886", R.drawable.ic_login_taiwan);
        AreaCodeItem austria = new AreaCodeItem(context.getString(R.string.lazada_login_austria), "43", R.drawable.ic_login_austria);
        AreaCodeItem australia = new AreaCodeItem(context.getString(R.string.lazada_login_australia), "61", R.drawable.ic_login_australia);
        AreaCodeItem belgium = new AreaCodeItem(context.getString(R.string.lazada_login_belgium), "32", R.drawable.ic_login_belgium);
        AreaCodeItem brazil = new AreaCodeItem(context.getString(R.string.lazada_login_brazil), "55", R.drawable.ic_login_brazil);
        // Canada and the US both carry code 1, so two entries in the list share the same code.
        AreaCodeItem canada = new AreaCodeItem(context.getString(R.string.lazada_login_canada), "1", R.drawable.ic_login_canada);
        AreaCodeItem swiss = new AreaCodeItem(context.getString(R.string.lazada_login_switzerland), "41", R.drawable.ic_login_switzerland);
        AreaCodeItem germany = new AreaCodeItem(context.getString(R.string.lazada_login_germany), "49", R.drawable.ic_login_germany);
        AreaCodeItem spain = new AreaCodeItem(context.getString(R.string.lazada_login_spain), "34", R.drawable.ic_login_spain);
        AreaCodeItem france = new AreaCodeItem(context.getString(R.string.lazada_login_france), "33", R.drawable.ic_login_france);
        AreaCodeItem india = new AreaCodeItem(context.getString(R.string.lazada_login_india), "91", R.drawable.ic_login_india);
        AreaCodeItem italy = new AreaCodeItem(context.getString(R.string.lazada_login_italy), "39", R.drawable.ic_login_italy);
        AreaCodeItem NewZealand = new AreaCodeItem(context.getString(R.string.lazada_login_new_zealand), "64", R.drawable.ic_login_new_zealand);
        AreaCodeItem sweden = new AreaCodeItem(context.getString(R.string.lazada_login_sweden), "46", R.drawable.ic_login_sweden);
        AreaCodeItem turkey = new AreaCodeItem(context.getString(R.string.lazada_login_turkey), "90", R.drawable.ic_login_turkey);
        AreaCodeItem us = new AreaCodeItem(context.getString(R.string.lazada_login_us), "1", R.drawable.ic_login_us);
        AreaCodeItem uk = new AreaCodeItem(context.getString(R.string.lazada_login_uk), "44", R.drawable.ic_login_uk);
        AreaCodeItem poland = new AreaCodeItem(context.getString(R.string.lazada_login_poland), "48", R.drawable.ic_login_poland);
        AreaCodeItem denmark = new AreaCodeItem(context.getString(R.string.lazada_login_denmark), "45", R.drawable.ic_login_denmark);
        AreaCodeItem finland = new AreaCodeItem(context.getString(R.string.lazada_login_finland), "358", R.drawable.ic_login_finland);
        AreaCodeItem greece = new AreaCodeItem(context.getString(R.string.lazada_login_greece), "30", R.drawable.ic_login_greece);
        AreaCodeItem ireland = new AreaCodeItem(context.getString(R.string.lazada_login_ireland), "353", R.drawable.ic_login_ireland);
        AreaCodeItem portugal = new AreaCodeItem(context.getString(R.string.lazada_login_portugal), "351", R.drawable.ic_login_portugal);
        AreaCodeItem netherlands = new AreaCodeItem(context.getString(R.string.lazada_login_netherlands), "31", R.drawable.ic_login_netherlands);

        // 南亚国家 country code
        AreaCodeItem pakistan = new AreaCodeItem(context.getString(R.string.daraz_login_pakistan_display), "92", R.drawable.country_pakistan);
        AreaCodeItem srilanka = new AreaCodeItem(context.getString(R.string.daraz_login_srilanka_display), "94", R.drawable.country_srilanka);
        AreaCodeItem bangladesh = new AreaCodeItem(context.getString(R.string.daraz_login_bangladesh_display), "880", R.drawable.country_bangladesh);
        AreaCodeItem nepal = new AreaCodeItem(context.getString(R.string.daraz_login_nepal_display), "977", R.drawable.country_nepal);
        AreaCodeItem myanmar = new AreaCodeItem(context.getString(R.string.daraz_login_myanmar_display), "95", R.drawable.country_myanmar);

        // At most one item is marked selected. A code outside these eleven, or null, leaves every
        // item unselected, because equals on the literal is false for null.
        if ("id".equals(defaultCountry)) {
            indonesia.selected = true;
        } else if ("my".equals(defaultCountry)) {
            malaysia.selected = true;
        } else if ("ph".equals(defaultCountry)) {
            philippines.selected = true;
        } else if ("sg".equals(defaultCountry)) {
            singapore.selected = true;
        } else if ("th".equals(defaultCountry)) {
            thailand.selected = true;
        } else if ("vn".equals(defaultCountry)) {
            vietnam.selected = true;
        } else if ("pk".equals(defaultCountry)) {
            pakistan.selected = true;
        } else if ("lk".equals(defaultCountry)) {
            srilanka.selected = true;
        } else if ("bd".equals(defaultCountry)) {
            bangladesh.selected = true;
        } else if ("np".equals(defaultCountry)) {
            nepal.selected = true;
        } else if ("mm".equals(defaultCountry)) {
            myanmar.selected = true;
        }

        // Insertion order is the display order: the six Southeast Asian countries first, then the
        // other regions, and the South Asian entries last.
        areaCodeItems.add(malaysia);
        areaCodeItems.add(indonesia);
        areaCodeItems.add(thailand);
        areaCodeItems.add(philippines);
        areaCodeItems.add(singapore);
        areaCodeItems.add(vietnam);
        areaCodeItems.add(China);
        areaCodeItems.add(Japan);
        areaCodeItems.add(macauChina);
        areaCodeItems.add(hkChina);
        areaCodeItems.add(southKorea);
        areaCodeItems.add(taiwanChina);
        areaCodeItems.add(austria);
        areaCodeItems.add(australia);
        areaCodeItems.add(belgium);
        areaCodeItems.add(brazil);
        areaCodeItems.add(canada);
        areaCodeItems.add(swiss);
        areaCodeItems.add(germany);
        areaCodeItems.add(spain);
        areaCodeItems.add(france);
        areaCodeItems.add(india);
        areaCodeItems.add(italy);
        areaCodeItems.add(NewZealand);
        areaCodeItems.add(sweden);
        areaCodeItems.add(turkey);
        areaCodeItems.add(us);
        areaCodeItems.add(uk);
        areaCodeItems.add(poland);
        areaCodeItems.add(denmark);
        areaCodeItems.add(finland);
        areaCodeItems.add(greece);
        areaCodeItems.add(ireland);
        areaCodeItems.add(portugal);
        areaCodeItems.add(netherlands);

        areaCodeItems.add(pakistan);
        areaCodeItems.add(srilanka);
        areaCodeItems.add(bangladesh);
        areaCodeItems.add(nepal);
        areaCodeItems.add(myanmar);
        return areaCodeItems;
    }

    /**
     * 国家列表的本地缓存 key
     */
    public static final String KEY_COUNTRIES = "countries";

    public static String getCurrentCountry() {
        return currentCountry;
    }

    /**
     * Currency strings placed in the third field of the buildRegionKey value; getCurrencyCode
     * picks one of them for a country name.
     */
    public static final String currencyCNY = "CNY";
    public static final String currencyVND = "VND";
    public static final String currencyTHB = "THB";
    public static final String currencyIDR = "RP";
    public static final String currencyMYR = "MYR";
    public static final String currencyPHP = "PHP";
    public static final String currencySGD = "SGD";


    /**
     * 每个国家定义好的 code 值
     *
     * @param countryName
     * @return
     */
    public static String getCountryNumericCode(String countryName) {
        // countryCodeFromName must return a non-null code, because a switch on a null String
        // throws NullPointerException.
        String countryCode = CountryLocale.countryCodeFromName(countryName);
        // Six codes map to fixed numeric strings, for example my gives 458; any other code is
        // returned unchanged, so pk comes back as pk.
        switch (countryCode) {
            case "id":
                return "360";
            case "my":
                return "458";
            case "ph":
                return "608";
            case "sg":
                return "702";
            case "th":
                return "764";
            case "vn":
                return "704";
        }
        return countryCode;
    }

    public static String getCurrencyCode(String countryName) {
        // Any name not matched here, the South Asian countries included, falls back to the SGD
        // constant.
        if (StringUtils2.isEqual(countryName, "VIETNAM")) {
            return currencyVND;
        } else if (StringUtils2.isEqual(countryName, "THAILAND")) {
            return currencyTHB;
        } else if (StringUtils2.isEqual(countryName, "INDONESIA")) {
            return currencyIDR;
        } else if (StringUtils2.isEqual(countryName, "MALAYSIA")) {
            return currencyMYR;
        } else if (StringUtils2.isEqual(countryName, "PHILIPPINES")) {
            return currencyPHP;
        } else if (StringUtils2.isEqual(countryName, "SINGAPORE")) {
            return currencySGD;
        } else if (StringUtils2.isEqual(countryName, "CHINA")) {
            return currencyCNY;
        }
        return currencySGD;
    }


    /**
     * 生成 cookie 中 _lang 使用的 locale 标签
     *
     * @param countryName
     * @param language
     * @return
     */
    public static String getLocaleTag(String countryName, String language) {
        String countryCode = CountryLocale.countryCodeFromName(countryName);
        // The language is first resolved by CountryLocale for the country, and the special tags
        // below test that resolved value, not the raw input.
        language = CountryLocale.resolveLanguageCode(countryName, language);
        if ("zh".equalsIgnoreCase(language)) {
            // zh always gives zh_CN, whatever the country.
            return "zh_CN";
        }
        // These five checks compare the resolved language with two-letter country codes, and each
        // returns a fixed tag, such as ur_PK for pk.
        if ("pk".equalsIgnoreCase(language)) {
            return "ur_PK";
        }
        if ("lk".equalsIgnoreCase(language)) {
            return "si_LK";
        }
        if ("mm".equalsIgnoreCase(language)) {
            return "my_MM";
        }
        if ("bd".equalsIgnoreCase(language)) {
            return "bn_BD";
        }
        if ("np".equalsIgnoreCase(language)) {
            return "ne_NP";
        }
        // Otherwise joins the resolved language with the upper-cased country code; for example, a
        // resolved en with country code sg gives en_SG. A null country code would throw
        // NullPointerException on toUpperCase.
        return language + "_" + countryCode.toUpperCase();
    }

    /**
     * 生成 cookie 中的 hng 值：国家|语言|币种|数字编码
     *
     * @param countryName
     * @param language
     * @return
     */
    public static String buildRegionKey(String countryName, String language) {
        //locale 参数受语言影响，hng ，cur 数字，受国家影响
        String countryCode = CountryLocale.countryCodeFromName(countryName);
        // The language is resolved the same way as in getLocaleTag, so both cookie values agree on
        // the language.
        language = CountryLocale.resolveLanguageCode(countryName, language);
        String currencyCode = getCurrencyCode(countryName);
        String currencyNumber = getCountryNumericCode(countryName);
        // Fields are joined with |: the upper-cased country code, the resolved language, the
        // currency and the numeric code. For THAILAND with code th and resolved language th, this
        // gives TH|th|THB|764.
        return countryCode.toUpperCase() + "|" + language + "|" + currencyCode + "|" + currencyNumber;
    }

    public static String getPhonePrefix(String currentCountry) {
        // Compares exactly against lower-case codes in the parameter, which shadows the static
        // currentCountry field; null or any other value gets +65.
        if ("id".equals(currentCountry)) {
            return "+62";
        } else if ("my".equals(currentCountry)) {
            return "+60";
        } else if ("ph".equals(currentCountry)) {
            return "+63";
        } else if ("sg".equals(currentCountry)) {
            return "+65";
        } else if ("th".equals(currentCountry)) {
            return "+66";
        } else if ("vn".equals(currentCountry)) {
            return "+84";
        }
        //南亚
        else if ("pk".equals(currentCountry)) {
            return "+92";
        } else if ("np".equals(currentCountry)) {
            return "+977";
        } else if ("lk".equals(currentCountry)) {
            return "+94";
        } else if ("bd".equals(currentCountry)) {
            return "+880";
        } else if ("mm".equals(currentCountry)) {
            return "+95";
        }
        return "+65";
    }

    public static int getRoundFlagRes(String currentCountry) {
        // Same lookup and fallback as getPhonePrefix; the South Asian countries get their plain
        // flag, since they have no round variant here.
        if ("id".equals(currentCountry)) {
            return R.drawable.country_indonesia_round;
        } else if ("my".equals(currentCountry)) {
            return R.drawable.country_malaysia_round;
        } else if ("ph".equals(currentCountry)) {
            return R.drawable.country_philippines_round;
        } else if ("sg".equals(currentCountry)) {
            return R.drawable.country_singapore_round;
        } else if ("th".equals(currentCountry)) {
            return R.drawable.country_thailand_round;
        } else if ("vn".equals(currentCountry)) {
            return R.drawable.country_vietnam_round;
        }
        //南亚
        else if ("pk".equals(currentCountry)) {
            return R.drawable.country_pakistan;
        } else if ("np".equals(currentCountry)) {
            return R.drawable.country_nepal;
        } else if ("lk".equals(currentCountry)) {
            return R.drawable.country_srilanka;
        } else if ("bd".equals(currentCountry)) {
            return R.drawable.country_bangladesh;
        } else if ("mm".equals(currentCountry)) {
            return R.drawable.country_myanmar;
        }
        return R.drawable.country_singapore_round;
    }

    /**
     * 加密开关打开且加密结果非空时，以 encKey 放入加密值；否则以 rawKey 放入原值。
     */
    public static void putEncryptedField(com.alibaba.fastjson.JSONObject params,
                              String rawKey,
                              String encKey,
                              String rawValue) {
        // If the switch is off, or encryption returns null or empty, the field goes in under
        // rawKey with the plain value. With putPassword, a non-empty cipher gives encryptPassword
        // set to the cipher and no password key; otherwise password holds the plain text. An
        // existing entry under the chosen key is replaced.
        if (LoginFlags.isEncryptEnabled()) {
            String encrypted = PasswordEncryptor.encryptPassword(rawValue);
            if (!StringUtil.isEmpty(encrypted)) {
                rawKey = encKey;
                rawValue = encrypted;
            }
        }
        params.put(rawKey, rawValue);
    }

    /**
     * password 专用快捷方式，底层走 {@link #putEncryptedField}：命中加密开关时把 password
     * 字段替换为 encryptPassword 字段，并把加密串作为 value 放入；关闭时原样 raw 值放入。
     */
    public static void putPassword(com.alibaba.fastjson.JSONObject params, String rawPassword) {
        putEncryptedField(params, "password", "encryptPassword", rawPassword);
    }

    /**
     * @return 当前国家是否为泰国或越南
     */
    public static boolean isThaiOrVietnam() {
        // Reads the stored code on each call; only th and vn, compared case-sensitively, return
        // true.
        String currentCountry = LoginAccountStore.getCurrentCountryCode();
        if ("th".equals(currentCountry) || "vn".equals(currentCountry)) {
            return true;
        }
        return false;
    }

    public static void saveLoginState(String countryCode, String language, AccountInfo accountInfo) {
        // Both values are stored under countryCode; accountInfo must be non-null because its login
        // type is read.
        LoginAccountStore.saveLastLoginType(countryCode, accountInfo.getLoginType());
        LoginAccountStore.saveLanguage(countryCode, language);
    }

    public static void navigateToAccountSettings() {
        // The check runs 3000 ms later and reads the email at that moment, not at call time;
        // LoginModule must have an account by then.
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isEmpty(LoginModule.getInstance().getAccount().email)) {
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    // Opens the account settings page, built from the app's scheme and host, only
                    // when the email is still empty.
                    navigatorService.navigate(AppContext2.getContext(), AppContext2.getScheme() + "://" + AppContext2.getHost() + "/profile/accountsetting");
                }
            }
        }, 3000L);
    }

    /**
     * 启动主界面
     */
    public static void launchMainApp() {
        Intent action = new Intent();
        // NEW_TASK together with CLEAR_TASK removes the existing task, so the main screen starts
        // as its root and back does not return to the login screens.
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        action.setAction(Intent.ACTION_VIEW);
        action.addCategory(Intent.CATEGORY_DEFAULT);
        // Limiting the intent to this app's package keeps the view intent from resolving to
        // another app that handles the same scheme.
        action.setPackage(AppContext2.getContext().getPackageName());
        action.setData(Uri.parse(NavConfig.getScheme() + "://" + NavConfig.getHost() + "/launch/main"));
        AppContext2.getContext().startActivity(action);
    }

    public static boolean isPkMultiLangEnabled() {
        // Reads key openPkMultiLang in group LOGIN_PAGE with default false; only the exact string
        // true turns it on, so a missing or differently spelled value keeps it off.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "openPkMultiLang", "false"), "true");
    }

    /**
     * 从登录结果解析账号信息
     *
     * @param loginResultJsonData
     * @param countryCode
     * @param language
     * @return
     */
    public static AccountInfo parseAccountInfo(JSONObject loginResultJsonData, String countryCode, String language) {
        AccountInfo accountInfo = null;
        // A null or empty result returns null without reading anything.
        if (null != loginResultJsonData && !loginResultJsonData.isEmpty()) {
            /**
             * 账号相关的数据。
             */
            String refreshToken = "";
            String sid = "";
            String userId = "";
            String userEmail = "";
            String phone = "";
            String userName = "";
            String sidExpireTime = "";
            List<String> moduleArray = new ArrayList<>();
            JSONObject loginSession = loginResultJsonData.getJSONObject("loginSession");
            if (null != loginSession) {
                JSONArray cookieList = loginSession.getJSONArray("cookieList");
                // With no cookie list, module stays an empty list, not null.
                if (null != cookieList && !cookieList.isEmpty()) {
                    moduleArray = new ArrayList<>(cookieList.size());
                    for (int i = 0; i < cookieList.size(); i++) {
                        // Each element must be a JSON object, or the cast throws
                        // ClassCastException. The object is changed in place: hng and _lang are
                        // added from buildRegionKey and getLocaleTag, with countryCode passed
                        // where those methods take a country name, and the object is then stored
                        // as a JSON string in module.
                        JSONObject jsonObject = (JSONObject) cookieList.get(i);
                        jsonObject.put("hng", buildRegionKey(countryCode, language));
                        jsonObject.put("_lang", getLocaleTag(countryCode, language));
                        moduleArray.add(jsonObject.toJSONString());
                    }
                }
                // Missing keys give null, which the emptiness check below treats as empty.
                refreshToken = loginSession.getString("refreshToken");
                sidExpireTime = loginSession.getString("sessionExpiredTime");
                sid = loginSession.getString("sid");
                userId = loginSession.getString("userId");
            }

            JSONObject loginUserDTO = loginResultJsonData.getJSONObject("loginUserDTO");
            if (null != loginUserDTO) {
                userEmail = loginUserDTO.getString("email");
                phone = loginUserDTO.getString("phone");
                userName = loginUserDTO.getString("userName");
            }

            JSONObject actionParameters = loginResultJsonData.getJSONObject("actionParameters");
            if (null != actionParameters) {
                // When actionParameters exists, its loginUserId replaces the session's userId even
                // if it is missing, and a missing one then makes the method return null.
                userId = actionParameters.getString("loginUserId");
            }

            // An empty refreshToken, sid or userId means there is no usable session, so the method
            // returns null rather than a partial account.
            if (StringUtil.isEmpty(refreshToken) || StringUtil.isEmpty(sid) || StringUtil.isEmpty(userId)) {
                return null;
            }

            Account account = new Account();
            account.userId = userId;
            account.userName = userName;
            account.phone = phone;
            account.refreshToken = refreshToken;
            // sessionExpiredTime must be a decimal number: a missing or non-numeric value makes
            // Long.parseLong throw NumberFormatException instead of returning null.
            account.sidExpireTime = Long.parseLong(sidExpireTime);
            account.sid = sid;
            account.module = moduleArray;
            // Email, country code and language go into AccountInfo, not into Account.
            accountInfo = new AccountInfo(account, userEmail, countryCode, language);
        }
        return accountInfo;
    }

    public static AccountInfo updateAccountInfo(AccountInfo accountInfo, JSONObject loginResult) {
        /**
         * User info.
         */
        String crossboard = loginResult.getString("crossboard");
        // loginResult, accountInfo and its account must all be non-null. The primitive getters
        // return 0 or false for missing keys, so a missing shopId becomes 0 and a missing
        // newSeller becomes false.
        String email = loginResult.getString("email");
        int errorCount = loginResult.getIntValue("errorCount");
        String nationCode = loginResult.getString("nationCode");
        boolean newSeller = loginResult.getBooleanValue("newSeller");
        String phone = loginResult.getString("phone");
        String sellerId = loginResult.getString("sellerId");
        long sessionExpireTime = loginResult.getLongValue("sessionExpireTime");
        long shopId = loginResult.getLongValue("shopId");
        String shopName = loginResult.getString("shopName");
        String shortCode = loginResult.getString("shortCode");
        String sid = loginResult.getString("sid");
        String userName = loginResult.getString("userName");
        boolean hasPassword = loginResult.getBooleanValue("hasPassword");
        String logoName = loginResult.getString("logoName");
        String lazPayTag = loginResult.getString("lazPayTag");
        String lazPayUrl = loginResult.getString("lazPayUrl");
        boolean supplyModeSeller = loginResult.getBooleanValue("supplyModeSeller");

        // Fields are written onto the existing account in place and the same instance is returned;
        // object-typed fields whose key is missing become null.
        accountInfo.getAccount().shopId = shopId;
        accountInfo.getAccount().realSellerId = sellerId;
        accountInfo.getAccount().errorCount = errorCount;
        accountInfo.getAccount().sidExpireTime = sessionExpireTime;
        accountInfo.getAccount().sid = sid;
        accountInfo.getAccount().crossboard = crossboard;
        accountInfo.getAccount().userName = userName;
        accountInfo.getAccount().phone = phone;
        accountInfo.getAccount().shopName = shopName;
        accountInfo.getAccount().avatarUrl = logoName;
        // shortCode fills shorCode, sellerId and showNick, while the response's sellerId goes into
        // realSellerId.
        accountInfo.getAccount().shorCode = shortCode;
        accountInfo.getAccount().sellerId = shortCode;
        accountInfo.getAccount().showNick = shortCode;
        // passwordStatus is 1 when hasPassword is true and -1 otherwise, including when the key is
        // missing.
        accountInfo.getAccount().passwordStatus = hasPassword ? 1 : -1;
        accountInfo.getAccount().email = email;
        accountInfo.getAccount().isSupplyModeSeller = supplyModeSeller;
        // The pay tag field takes the URL only when the tag is exactly 1 and the URL is non-empty;
        // otherwise its previous value stays.
        if ("1".equals(lazPayTag) && !StringUtil.isEmpty(lazPayUrl)) {
            accountInfo.getAccount().lazPayTag = lazPayUrl;
        }

        // The account email is always overwritten above, but AccountInfo's own email changes only
        // when the new one is non-empty, so an empty response keeps the earlier value there.
        if (!StringUtil.isEmpty(email)) {
            accountInfo.setEmail(email);
        }
        return accountInfo;
    }
}
