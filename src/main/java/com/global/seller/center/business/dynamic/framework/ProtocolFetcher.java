/*
 * Requests page protocols through NetUtil.postStringMaybeCached and passes the widget lists from
 * the response's model.widgets to a listener. fetchHomePage parses the whole response into a
 * WidgetEntityModel, reports the notice and the widgets separately with a flag for whether they
 * came from cache, and records success or failure with AppMonitor. fetchProtocol and
 * fetchProtocolWithError read the JSON themselves and send cached data through the same success
 * handler as network data, so one request can call the listener twice. buildParams builds a
 * request body that holds the client system name and a resolved language.
 */
package com.global.seller.center.business.dynamic.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.base.ExtendWidgetEntify;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.taobao.tao.log.TLog;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopObjectCacheResultListener;

import app.config2.AppConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale2.CountryLocale;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFetcher {
    public static final String TAG = ProtocolFetcher.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * The language stays "en" unless both the country code and its stored value are non-empty. The
     * app config flag then picks resolveLanguageCode or resolveLocaleLanguage.
     */
    public static String buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientSysName", "Android");

        String countryCode = CountryLocale.getCountry();
        String language = "en";
        if (!TextUtils.isEmpty(countryCode)) {
            String storedLanguage = CountryLocale.getStoredValue(countryCode);
            if (!TextUtils.isEmpty(storedLanguage)) {
                if (AppConfigManager.getInstance().getAppConfig().getLanguageByCode()) {
                    language = CountryLocale.resolveLanguageCode(countryCode, storedLanguage);
                } else {
                    language = CountryLocale.resolveLocaleLanguage(countryCode, storedLanguage);
                }
            }
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The language object is nested in the map as a JSON string, e.g. params =
        // "{\"language\":\"en\"}", before the map is turned into the body string.
        params.put("params", jsonObj.toString());
        return ReflectUtil.convertMapToDataStr(params);
    }


    public static void fetchHomePage(boolean tag, final ProtocolListenerAdapter protocolListener) {
        String apiName = "mtop.lazada.global.merchant.app.homepage";
        // build request body
        Map<String, String> params = new HashMap<>();
        params.put("bizName", "lazada.seller.app.home.page.render");

        String bodyParam = ReflectUtil.convertMapToDataStr(RequestParamsBuilder.buildParams(params));
        NetUtil.postStringMaybeCached(apiName, bodyParam, tag, new AbsMtopObjectCacheResultListener<WidgetEntityModel>() {
            @Override
            public void onResponseError(String apiName, String apiVersion, JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onResponseError, retCode = " + apiName + ", retMsg = " + apiVersion);
                // A network error is reported as a non-cache null widget list, followed by a fail
                // alarm with code "0". This keeps it apart from an unusable response, which is
                // reported with code "1".
                protocolListener.onWidgetsLoaded(false, null);
                AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_data", "0", apiName, apiVersion);
            }

            @Override
            public void onDataSuccess(WidgetEntityModel data) {
                // Network data goes through the same parseData as cached data, with fromCache set
                // to false.
                parseData(data, false);
            }

            @Override
            public WidgetEntityModel convert(String fromRemote) {
                // Returns null for null input or a parse exception, and parseData then reports
                // that as a failure.
                if (fromRemote != null) {
                    try {
                        return JSON.parseObject(fromRemote, WidgetEntityModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            public void parseData(WidgetEntityModel widgetEntityModel, boolean fromCache) {
                // The notice is reported whenever it is present, even if the widgets turn out to
                // be missing. Success needs both a model and a widget list; an empty list counts
                // as success.
                if (widgetEntityModel != null && widgetEntityModel.model != null) {
                    Notice notice = widgetEntityModel.notice;
                    if (notice != null) {
                        protocolListener.onNoticeLoaded(fromCache, notice);
                    }
                    List<WidgetEntity> widgets = widgetEntityModel.model.widgets;
                    if (widgets != null) {
                        protocolListener.onWidgetsLoaded(fromCache, widgets);
                        AppMonitor.Alarm.commitSuccess("Page_homepage_v2", "home_data");
                        return;
                    }
                }
                // Reached for a null model object, a null model or null widgets. The listener gets
                // null widgets and the alarm code is "1".
                protocolListener.onWidgetsLoaded(fromCache, null);
                AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_data", "1", "", "");
            }

            @Override
            public void onCache(WidgetEntityModel dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                parseData(dataJson, true);
            }
        });
    }

    public static void fetchProtocol(String apiName, String bodyParam, boolean from, final ProtocolListener protocolListener) {
        NetUtil.postStringMaybeCached(apiName, bodyParam, from, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String apiName, String apiVersion, JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onResponseError, retCode = " + apiName + ", retMsg = " + apiVersion);
                protocolListener.onGetProtocolData(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // In this method a null dataJson reports nothing. A missing "model" makes
                // getJSONObject throw a JSONException, which is caught and printed, so the
                // listener is not called then either; only onResponseError sends it null.
                if (dataJson != null) {
                    try {
                        JSONObject jModel = dataJson.getJSONObject("model");
                        String modelStr = jModel.optString("widgets");
                        List list = JSON.parseArray(modelStr, WidgetEntity.class);
                        protocolListener.onGetProtocolData(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // Cached JSON is handled exactly like a network success, with "onCache" given as
                // the api name and version.
                onResponseSuccess("onCache", "onCache", dataJson);
            }
        });
    }

    /**
     * 获取页面协议
     */
    public static void fetchProtocolWithError(String apiName, String bodyParam, boolean from, final ProtocolWithErrorListener protocolListener) {
        NetUtil.postStringMaybeCached(apiName, bodyParam, from, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String apiName, String apiVersion, JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onResponseError, retCode = " + apiName + ", retMsg = " + apiVersion);
                // onError is called before onGetProtocolData(null), the same order used by the
                // failure tail of onResponseSuccess.
                protocolListener.onError(apiName, dataJson == null ? "" : dataJson.toString());
                protocolListener.onGetProtocolData(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                if (dataJson != null) {
                    try {
                        JSONObject jModel = dataJson.getJSONObject("model");
                        String modelStr = jModel.optString("widgets");
                        List list = JSON.parseArray(modelStr, ExtendWidgetEntify.class);
                        protocolListener.onGetProtocolData(list);
                        // Returning here skips the failure tail, so onError runs only when parsing
                        // did not complete.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when dataJson is null or has no "model", so unlike fetchProtocol this
                // listener always gets a result.
                protocolListener.onError(apiName, dataJson == null ? "" : dataJson.toString());
                protocolListener.onGetProtocolData(null);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                TLog.debugWithTag("dynamic_fw", getTag(), "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                onResponseSuccess("onCache", "onCache", dataJson);
            }
        });
    }
}
