/*
 * Sends install-attribution data to a marketing gateway in two kinds: "cpi" carries an install
 * referrer and "cps" carries the Uri that opened the app. Each upload builds a fresh CpxModel
 * inside a Coordinator.executeParallel task, serializes it, logs it as an analytics event and
 * posts it as an MTOP POST with region and language headers. A successful reply is handled through
 * AppContext2.post. A "cpi" reply writes the sp_key_cpi_success flag that makes collectReferrer
 * skip later empty-referrer uploads, and a usable clickInfo is stored. forwardStoredIds then
 * pushes that clickInfo and the stored install id to CpxTracker as global properties.
 */
package com.sc.lazada.app.cpx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.sc.lazada.app.cpx.model.CpxModel;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;

import app.context.AppContext2;
import app.tracking.CpxPrefs;
import app.tracking.CpxTracker;
import app.locale2.CountryLocale;
import app.mtop.MtopRequestBuilder;

/**
 * CPX upload management class.
 * cpi: uploads carrying an install referrer
 * cps: uploads carrying the uri that opened the app
 */
public class CpxManager {

    public static CpxManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this nested class is first initialized, on first access, and JVM
     * class initialization makes that creation happen only once.
     */
    public static final class InstanceHolder {
        public static final CpxManager INSTANCE = new CpxManager();
    }

    public static void refreshCache(CpxManager manager) {
        manager.forwardStoredIds();
    }

    /**
     * Forwards the stored ids, then asks InstallReferrerFetcher for the install referrer, which
     * uploads on its own if it succeeds. Unless a cpi upload has already succeeded, it also
     * uploads a cpi with an empty referrer. The fetcher's result arrives in a callback, so both
     * uploads can be in flight together.
     */
    public void collectReferrer() {
        forwardStoredIds();
        InstallReferrerFetcher.fetchInstallReferrer();
        // Boolean.valueOf gives false for null or any text but "true" in any case, so a missing
        // pref counts as no success yet.
        if (Boolean.valueOf(CpxPrefs.getStringPref("sp_key_cpi_success"))) {
            return;
        }
        asyncUploadCpi("");
    }

    /**
     * Each pref is forwarded only when it is non-empty; a missing one leads to no
     * setGlobalProperty call for that key.
     */
    public final void forwardStoredIds() {
        String appInstallId = CpxPrefs.getStringPref("sp_key_app_install_id");
        if (!TextUtils.isEmpty(appInstallId)) {
            CpxTracker.setGlobalProperty("app_install_id", appInstallId);
        }
        String clickInfo = CpxPrefs.getStringPref("sp_key_click_info");
        if (!TextUtils.isEmpty(clickInfo)) {
            CpxTracker.setGlobalProperty("cpsClickInfo", clickInfo);
        }
    }

    public void asyncUploadCpi(String referrer) {
        // A null referrer still goes out as "", because toJsonString wraps referrer in
        // nullToEmpty.
        Coordinator.executeParallel(() -> uploadCpiModel(referrer));
    }

    public void asyncUploadCps(Uri uri) {
        if (uri == null) {
            return;
        }
        Coordinator.executeParallel(() -> uploadCpsModel(uri));
    }

    private void uploadCpiModel(String referrer) {
        CpxModel cpxModel = CpxModel.loadFromLocal(AppContext2.getContext());
        cpxModel.referrer = referrer;
        cpxModel.lastRequestTimestamp = System.currentTimeMillis();
        String data = cpxModel.toJsonString();
        uploadToGateway("cpi", data);
    }

    private void uploadCpsModel(Uri uri) {
        // A missing exlaz parameter becomes "". Example: for a Uri ending "?exlaz=abc", the JSON
        // carries exlaz "abc" and sourceUrl holds the full Uri string.
        String exlaz = uri.getQueryParameter("exlaz");
        CpxModel cpxModel = CpxModel.loadFromLocal(AppContext2.getContext());
        cpxModel.sourceUrl = uri.toString();
        cpxModel.exlaz = TextUtils.isEmpty(exlaz) ? "" : exlaz;
        cpxModel.lastRequestTimestamp = System.currentTimeMillis();
        String data = cpxModel.toJsonString();
        uploadToGateway("cps", data);
    }

    public final void uploadToGateway(final String type, final String jsonString) {
        // The same type and payload are repeated in the start, success and failure events below,
        // so each event carries the full upload.
        Map<String, String> errorEventProperties = new HashMap<>(2);
        errorEventProperties.put("type", type);
        errorEventProperties.put("data", jsonString);
        AnalyticsTracker.sendErrorEventWithProperties("Page_cpx", "Page_cpx_upload", errorEventProperties);

        // The stored country name is turned into the region header, and together with the stored
        // language name into the language header.
        final String appKey = CountryLocale.getCountry();
        final String countryCode = CountryLocale.countryCodeFromName(appKey);
        final String languageCode = CountryLocale.resolveLanguageCode(appKey, CountryLocale.getStoredLanguageName());
        Map<String, String> header = new HashMap<>();
        header.put("x-i18n-regionID", countryCode);
        header.put("x-i18n-language", languageCode);
        // The model JSON travels as a string under jsonData, so the request body is serialized
        // JSON nested inside JSON.
        JSONObject dataObject = new JSONObject();
        dataObject.put("jsonData", jsonString);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.lazada.marketing.gateway.info.upload");
        mtopRequest.setVersion("1.0");
        mtopRequest.setData(dataObject.toJSONString());
        MtopRequestBuilder.buildMtopBuilder(mtopRequest)
                .x(ProtocolEnum.HTTPSECURE)
                .reqMethod(MethodEnum.POST)
                .r(header)
                .c(new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject resultJson) {
                        // A success without a body records nothing: no monitor success, no event
                        // and no pref change.
                        if (resultJson == null) {
                            return;
                        }
                        AppMonitor.Alarm.commitSuccess(CpxTracker.MODULE, "gatewayInfoUpload");

                        Map<String, String> errorEventProps = new HashMap<>(2);
                        errorEventProps.put("type", type);
                        errorEventProps.put("data", jsonString);
                        AnalyticsTracker.sendErrorEventWithProperties("Page_cpx", "Page_cpx_upload_succ", errorEventProps);

                        // The pref writes and the id refresh run in a task handed to
                        // AppContext2.post rather than directly in the network callback.
                        AppContext2.post(() -> {
                            org.json.JSONObject resultObject = resultJson.optJSONObject("resultJson");
                            if (resultObject != null) {
                                // This is the server's reply type, and it shadows the request's
                                // type parameter inside this block.
                                String type = resultObject.optString("type");
                                String clickInfo = resultObject.optString("clickInfo");
                                // Only a "cpi" reply sets the flag that stops collectReferrer's
                                // empty-referrer upload.
                                if ("cpi".equals(type)) {
                                    CpxPrefs.putStringPref("sp_key_cpi_success", "true");
                                } else if ("cps".equals(type)) {
                                }
                                // Empty clickInfo, or the text "null" in any case (which
                                // org.json's optString returns for a JSON null), is not stored, so
                                // an earlier click info is kept.
                                if (!TextUtils.isEmpty(clickInfo) && !TextUtils.equals("null", clickInfo.toLowerCase())) {
                                    CpxPrefs.putStringPref("sp_key_click_info", clickInfo);
                                }
                                // Re-forwards the stored ids so that a newly saved clickInfo
                                // reaches CpxTracker at once.
                                CpxManager.refreshCache(CpxManager.this);
                            }
                        });
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject resultJson) {
                        // No pref is written on failure, so a later collectReferrer call will
                        // attempt the cpi upload again.
                        AppMonitor.Alarm.commitFail(CpxTracker.MODULE, "gatewayInfoUpload", retCode, retMsg);
                        Map<String, String> errorEventProps = new HashMap<>(2);
                        errorEventProps.put("retCode", retCode);
                        errorEventProps.put("retMsg", retMsg);
                        errorEventProps.put("type", type);
                        errorEventProps.put("data", jsonString);
                        AnalyticsTracker.sendErrorEventWithProperties("Page_cpx", "Page_cpx_upload_fail", errorEventProps);
                    }
                })
                .f();
    }
}
