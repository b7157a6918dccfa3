/*
 * Bridges mini-app network calls to NetworkImpl. request and httpRequest both hand their
 * parameters to doRequest. doRequest merges the headers, starts NetworkImpl.fetch and, through a
 * listener, passes the result to handleResult, which builds the bridge response and, for ordinary
 * page requests, writes flow logs and success or failure alarms. uploadFile and arupUploadFile
 * check the path and need an Activity context. They then upload either directly or after a
 * WRITE_EXTERNAL_STORAGE request, by the same rule as the network branch of downloadFile.
 * downloadFile either writes Base64-decoded url content to a cache file or downloads over the
 * network, and onFinalized clears ResponseCache.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import app.web.DomainWhitelist;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.kit.api.point.NativePermissionDeniedPoint;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import app.widget.config.ZalvoVexController;
import prefetch.http.HttpPrefetchManager.ResponseCache;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AliNetworkBridgeExtension extends NetworkBridgeExtension {
    /**
     * Read only through get() in doRequest, where the value at call time travels with that request
     * to handleResult.
     */
    public volatile AtomicInteger requestCounter = new AtomicInteger(0);

    public final boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The order of the checks decides the error code. An empty path, or one that
     * DomainWhitelist.isValidFilePath rejects while ZalvoVexController's check is enabled, gives
     * 11. A non-Activity app context gives 12. Otherwise the upload starts directly or after the
     * storage permission request.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void arupUploadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"filePath"}) String filePath, @BindingParam(name = {"fileName"}) String fileName, @BindingParam(name = {"bizType"}) String bizType, @BindingParam(name = {"xArupMeta"}) JSONObject xArupMeta, @BindingCallback BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty(filePath) || (ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isValidFilePath(filePath))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("ArupUploadFile filePath null");
            return;
        }
        // The ap url is converted to a local file path once, here, and that converted path is what
        // both the direct upload and the permission callback receive.
        String apUrlToFilePath = FileUtils.apUrlToFilePath(filePath);
        Context context = app.getAppContext().getContext();
        if (!(context instanceof Activity)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("ArupUploadFile App context not Activity");
        } else if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
            NetworkImpl.uploadFile((Activity) context, bridgeCallback, apUrlToFilePath, xArupMeta, bizType);
        } else {
            // The callback is built with the same arguments as the direct NetworkImpl.uploadFile
            // call, plus app.
            RVProxy.get(IPermissionRequestProxy.class).requestPermission((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new ArupUploadPermissionCallback(this, context, bridgeCallback, apUrlToFilePath, xArupMeta, bizType, app));
        }
    }

    /**
     * Sends a failed "http" alarm with errorCode and errorMessage, and pluginId goes into the
     * pluginId field. App fields are added only when page, app and AppModel all exist, and
     * getAppInfoModel() is then assumed non-null.
     */
    public final void reportFailure(String url, Page page, long timeCost, String errorCode, String errorMessage, String pluginId) {
        // timeCost (boxed to Long) and url are put into every alarm, even when no app data is
        // available.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("timeCost", Long.valueOf(timeCost));
        jSONObject.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jSONObject.put("miniAppId", page.getApp().getAppId());
            jSONObject.put("pluginId", pluginId);
            jSONObject.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            jSONObject.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                jSONObject.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                // getInteger returns null for a missing key and String.valueOf then yields the
                // text "null", so an absent bizType is reported as "null" rather than left out.
                jSONObject.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                jSONObject.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        // The false first argument marks a failed alarm. When called from handleResult, the http
        // status is the code and statusText the message.
        RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "http", errorCode, errorMessage, jSONObject.toString());
    }

    /**
     * Payload fields and null rules match reportFailure exactly; only the success flag and the
     * null error code and message differ.
     */
    public final void reportSuccess(String url, Page page, long timeCost, String pluginId) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("timeCost", Long.valueOf(timeCost));
        jSONObject.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jSONObject.put("miniAppId", page.getApp().getAppId());
            jSONObject.put("pluginId", pluginId);
            jSONObject.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            jSONObject.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                jSONObject.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                jSONObject.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                jSONObject.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "http", null, null, jSONObject.toString());
    }

    /**
     * appxDomain is the __appxDomain value and url the request url, and callers pass them in that
     * order. The domain goes to fetch and later into the pluginId field of reports.
     */
    public final void doRequest(App app, Page page, String appxDomain, String url, Object headers, String method, String data, float timeout, String dataType, BridgeCallback bridgeCallback, boolean isPrefetch, ApiContext apiContext) {
        JSONObject headerJson;
        boolean isPrefetchSource;
        // Built once before the fetch, so every flow log for this call quotes the request as it
        // was sent, raw headers and body included. The float timeout prints with a decimal, e.g.
        // 3000.0.
        String requestDescription = " url = [" + url + "], headers = [" + headers + "], method = [" + method + "], data = [" + data + "], timeout = [" + timeout + "], dataType = [" + dataType + "]";
        // Wall-clock start; handleResult subtracts it from currentTimeMillis for every timeCost it
        // logs or reports.
        long currentTimeMillis = System.currentTimeMillis();
        // Headers are accepted in three shapes. A JSONObject is used as is and a JSONArray of
        // objects is merged. Anything else, including null or a string, leaves headerJson null.
        if (headers instanceof JSONObject) {
            headerJson = (JSONObject) headers;
        } else if (headers instanceof JSONArray) {
            // merge all header objects of the array into one
            JSONObject mergedHeaders = new JSONObject();
            int i = 0;
            while (true) {
                JSONArray jSONArray = (JSONArray) headers;
                if (i >= jSONArray.size()) {
                    break;
                }
                // Entries are copied in array order, so a later object wins on a duplicate key:
                // [{"a":"1"},{"a":"2"}] merges to {"a":"2"}.
                for (Map.Entry<String, Object> entry : jSONArray.getJSONObject(i).entrySet()) {
                    mergedHeaders.put(entry.getKey(), entry.getValue());
                }
                i++;
            }
            headerJson = mergedHeaders;
        } else {
            headerJson = null;
        }
        String appId = app.getAppId();
        if (CommonUtils2.isDebugApp(app)) {
            synchronized (AliNetworkBridgeExtension.class) {
                HashMap hashMap = new HashMap();
                if (headerJson != null) {
                    for (String key : headerJson.keySet()) {
                        Object value = headerJson.get(key);
                        String valueString = "";
                        if (value != null) {
                            if (value instanceof String) {
                                valueString = (String) value;
                            } else {
                                valueString = value.toString();
                            }
                        }
                        hashMap.put(key, valueString);
                    }
                }
            }
        }
        int requestCount = this.requestCounter.get();
        // True only when an ApiContext exists and its context id equals "prefetch_source". The
        // flag later adds dataObj to the response and suppresses the flow logs and alarms.
        if (apiContext == null || !TextUtils.equals(apiContext.getContextId(), "prefetch_source")) {
            isPrefetchSource = false;
        } else {
            isPrefetchSource = true;
        }
        // The anonymous listener captures this call's url, callback, description, start time, page
        // and flags, so each result is handled with the values of its own request even when
        // several requests are in flight.
        NetworkImpl.fetch(appId, appxDomain, url, headerJson, method, data, timeout, dataType, new NetworkImpl.FetchResultListener() {
            @Override
            public void onFetchResult(Object result) {
                AliNetworkBridgeExtension.this.handleResult(url, result, bridgeCallback, requestDescription, currentTimeMillis, page, isPrefetch, requestCount, isPrefetchSource, appxDomain);
            }
        }, page, isPrefetch);
    }

    /**
     * A url that is not http(s) and decodes as Base64 is written to a new cache file and answered
     * with its apFilePath. Any other url goes through the whitelist and permission checks to
     * NetworkImpl.downloadFile. Errors are 12 for an empty url or no Activity, and 13 for write
     * failures or a url outside the whitelist.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void downloadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"url"}) String url, @BindingCallback BridgeCallback bridgeCallback, @BindingParam("__appxDomain") String appxDomain, @BindingParam(name = {"header"}) JSONObject header) {
        // The Activity comes from apiContext here, unlike the upload actions, which read the app
        // context; a null Activity gives error 12 "Context empty".
        Activity context = apiContext.getActivity();
        if (TextUtils.isEmpty(url)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Url null"));
        } else if (context != null) {
            // a url that is not http(s) is taken as Base64-encoded file content
            byte[] fileBytes = null;
            try {
                // Base64.decode throws on malformed input. The catch leaves fileBytes null, so a
                // non-http url that does not decode falls through to the network download branch.
                if (!isHttpUrl(url)) {
                    fileBytes = Base64.decode(url, 0);
                }
            } catch (Throwable unused) {
            }
            if (fileBytes != null) {
                StringBuilder sb = new StringBuilder();
                // Target directory: <external cache>/talrenor/<appId>.
                File externalCacheDir = context.getApplicationContext().getExternalCacheDir();
                // getExternalCacheDir returns null when shared storage is unavailable, and the
                // action then fails with 13 before any directory is created.
                if (externalCacheDir == null) {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "write fail"));
                    return;
                }
                sb.append(externalCacheDir.getAbsolutePath());
                String separator = File.separator;
                sb.append(separator);
                sb.append("talrenor");
                sb.append(separator);
                sb.append(app.getAppId());
                File dir = new File(sb.toString());
                // If mkdirs cannot create the directory, createNewFile below throws and the catch
                // answers with error 13.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name is the current thread's CPU time in ms, not wall time, plus a
                // random suffix. An existing file with that name is removed and replaced.
                File file = new File(dir, String.valueOf(SystemClock.currentThreadTimeMillis()) + "_" + UUID.randomUUID().toString());
                if (file.exists()) {
                    file.delete();
                }
                // Any exception while creating or writing the file is logged and answered with 13.
                // The success response is sent only after the stream has been flushed and closed.
                try {
                    file.createNewFile();
                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                        bufferedOutputStream.write(fileBytes);
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }
                    JSONObject result = new JSONObject();
                    // The local path is turned back into an ap url by FileUtils.filePathToApUrl,
                    // and that is the only field of the response.
                    result.put("apFilePath", FileUtils.filePathToApUrl(file.getPath(), ""));
                    bridgeCallback.sendJSONResponse(result);
                } catch (Exception e) {
                    RVLogger.e("downloadFile writeString2LocalFile", e);
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "write fail"));
                }
            } else {
                // The network branch is allowed when TalrenorAppHelper.isThirdPartyAppOrMissing is
                // false, or when DomainWhitelist.isInWhitelist accepts the url for this app and
                // domain; otherwise the action answers 13.
                if (!TalrenorAppHelper.isThirdPartyAppOrMissing(app) || DomainWhitelist.isInWhitelist(url, app, appxDomain)) {
                    // Same permission rule as the upload actions: download directly when the
                    // device and the target are both API 33 or higher, or when the
                    // storage-permission flag is set.
                    if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
                        NetworkImpl.downloadFile(url, bridgeCallback, app.getAppId(), header);
                    } else {
                        // DownloadPermissionCallback receives app, url, callback and header, the
                        // same values the direct NetworkImpl.downloadFile call uses.
                        RVProxy.get(IPermissionRequestProxy.class).requestPermission(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadPermissionCallback(this, app, url, bridgeCallback, header));
                    }
                } else {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "please insure your url  is in domain whitelist"));
                }
            }
        } else {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Context empty"));
        }
    }

    /**
     * Turns the fetch result into the bridge response, then logs. requestDescription is the log
     * description and isPrefetchSource the prefetch_source flag. Flow logs and alarms run only for
     * non-prefetch requests on a page that has an app.
     */
    public final void handleResult(String url, Object result, BridgeCallback bridgeCallback, String requestDescription, long startTime, Page page, boolean isPrefetch, int requestCount, boolean isPrefetchSource, String pluginId) {
        boolean ok;
        Object data;
        // Only a Map counts as a parsed response. Anything else, null included, takes the
        // PARSE_RESPONSE_FAILED branch at the end.
        if (result instanceof Map) {
            Map map = (Map) result;
            if (map.containsKey("ok")) {
                // "ok" must hold a Boolean, and its value alone decides between the error branch
                // and the success branch.
                ok = ((Boolean) map.get("ok")).booleanValue();
            } else {
                // a response without an "ok" flag counts as failed
                ok = false;
            }
            if (!ok) {
                // String.valueOf turns a missing status into "null". The JS side receives code 12
                // with the message "Error" plus the status, e.g. "Error404".
                String status = String.valueOf(map.get("status"));
                String statusText = String.valueOf(map.get("statusText"));
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error" + status));
                if (!isPrefetch && page != null && page.getApp() != null && !isPrefetchSource) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", requestDescription + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime) + "____" + "ErrorCode=" + status, "Api", page.getApp().getAppId(), null, null);
                    // status and statusText become the alarm's error code and message.
                    reportFailure(url, page, System.currentTimeMillis() - startTime, status, statusText, pluginId);
                }
            } else {
                JSONObject jSONObject = new JSONObject();
                Object rawData = map.get("data");
                // data is normalised for the JS side. A JSONObject or JSONArray is serialised to
                // JSON text and a String or byte[] passes through. Any other value becomes its
                // toString(), because the instanceof Object test fails only for null, which stays
                // null.
                if (rawData instanceof JSONObject) {
                    data = ((JSONObject) rawData).toJSONString();
                } else if (rawData instanceof JSONArray) {
                    data = ((JSONArray) rawData).toJSONString();
                } else if ((rawData instanceof String) || (rawData instanceof byte[])) {
                    data = rawData;
                } else if (rawData instanceof Object) {
                    data = rawData.toString();
                } else {
                    data = null;
                }
                jSONObject.put("data", data);
                jSONObject.put("headers", map.get("headers"));
                jSONObject.put("status", map.get("status"));
                // Prefetch-source callers also get the unserialised value under dataObj, next to
                // the string form in data.
                if (isPrefetchSource) {
                    jSONObject.put("dataObj", rawData);
                }
                // The cache marker is copied only when the map has the key, so for other responses
                // it is absent rather than null.
                if (map.containsKey("fromMiniAppLocalCache")) {
                    jSONObject.put("fromMiniAppLocalCache", map.get("fromMiniAppLocalCache"));
                }
                bridgeCallback.sendJSONResponse(jSONObject);
                if (!isPrefetch && page != null && page.getApp() != null && !isPrefetchSource) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_SUCCESS", requestDescription + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime) + "____" + "status=" + map.get("status"), "Api", page.getApp().getAppId(), null, null);
                    reportSuccess(url, page, System.currentTimeMillis() - startTime, pluginId);
                }
                // Request cost goes to ILogNetworkPoint whenever that proxy exists and the page
                // has an app. This includes prefetch requests, which skip the flow log and alarm
                // above.
                if (RVProxy.get(ILogNetworkPoint.class) != null && page != null && page.getApp() != null) {
                    RVProxy.get(ILogNetworkPoint.class).onHttpRequestCost(url, page.getApp(), System.currentTimeMillis() - startTime);
                }
            }
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("status", "PARSE_RESPONSE_FAILED");
            // A parse failure answers code 12 with the bare message "Error", since there is no
            // status to append.
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error"));
            if (!isPrefetch && page != null && page.getApp() != null && !isPrefetchSource) {
                RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", requestDescription + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime) + "____" + "ErrorCode=" + 12 + "____" + "ErrorMsg=" + "PARSE_RESPONSE_FAILED", "Api", page.getApp().getAppId(), null, null);
                // The alarm uses "12" as its code and PARSE_RESPONSE_FAILED as its message,
                // matching the flow log above.
                reportFailure(url, page, System.currentTimeMillis() - startTime, "12", "PARSE_RESPONSE_FAILED", pluginId);
            }
        }
    }

    /**
     * Same as request: both bind identical parameters and call doRequest with them unchanged.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void httpRequest(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingParam(name = {"url"}) String url, @BindingParam(name = {"headers"}) Object headers, @BindingParam(name = {"method"}) String method, @BindingParam(name = {"data"}) String data, @BindingParam(name = {"timeout"}) float timeout, @BindingParam(name = {"dataType"}) String dataType, @BindingParam("__appxDomain") String appxDomain, @BindingParam("isPrefetch") boolean isPrefetch, @BindingCallback BridgeCallback bridgeCallback, @BindingApiContext ApiContext apiContext) {
        doRequest(app, page, appxDomain, url, headers, method, data, timeout, dataType, bridgeCallback, isPrefetch, apiContext);
    }

    @Override
    public void onFinalized() {
        super.onFinalized();
        // Runs after super.onFinalized, so the parent finishes its own cleanup before
        // ResponseCache is cleared.
        ResponseCache.evictAll();
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void request(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingParam(name = {"url"}) String url, @BindingParam(name = {"headers"}) Object headers, @BindingParam(name = {"method"}) String method, @BindingParam(name = {"data"}) String data, @BindingParam(name = {"timeout"}) float timeout, @BindingParam(name = {"dataType"}) String dataType, @BindingParam("__appxDomain") String appxDomain, @BindingParam(name = {"isPrefetch"}) boolean isPrefetch, @BindingCallback BridgeCallback bridgeCallback, @BindingApiContext ApiContext apiContext) {
        doRequest(app, page, appxDomain, url, headers, method, data, timeout, dataType, bridgeCallback, isPrefetch, apiContext);
    }

    /**
     * localId is used when filePath is empty. The path must pass the optional whitelist check,
     * else 11. The converted path needs an extension and type and url must be non-empty, else 12.
     * A non-Activity app context also gives 12. Only then is the file posted as multipart.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"url"}) String url, @BindingParam(name = {"filePath"}) String filePath, @BindingParam(name = {"localId"}) String localId, @BindingParam(name = {"name"}) String name, @BindingParam(name = {"type"}) String type, @BindingParam(name = {"header"}) JSONObject header, @BindingParam(name = {"formData"}) JSONObject formData, @BindingCallback BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty(filePath)) {
            filePath = localId;
        }
        if (TextUtils.isEmpty(filePath) || (ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isValidFilePath(filePath))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("UploadFile filePath null or error");
            return;
        }
        String apUrlToFilePath = FileUtils.apUrlToFilePath(filePath);
        // The split must give at least two parts, and trailing empty strings are dropped:
        // "/a/b.jpg" gives 2 parts and passes, while "/a/b" and "/a/b." give 1 and are rejected.
        if (TextUtils.isEmpty(apUrlToFilePath) || apUrlToFilePath.split("\\.").length < 2 || TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "arguments error"));
            RVLogger.e("UploadFile arguments error");
            return;
        }
        Context context = app.getAppContext().getContext();
        if (!(context instanceof Activity)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("UploadFile App context not Activity");
        } else if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
            NetworkImpl.postMultipartFile(bridgeCallback, formData, apUrlToFilePath, name, type, url, header);
        } else {
            // Granting runs the same postMultipartFile call as the direct branch. Denial answers
            // 13, tells NativePermissionDeniedPoint which permission this app was denied, and
            // logs.
            RVProxy.get(IPermissionRequestProxy.class).requestPermission((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new IPermissionRequestProxy.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    NetworkImpl.postMultipartFile(bridgeCallback, formData, apUrlToFilePath, name, type, url, header);
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                    ((NativePermissionDeniedPoint) ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create()).onPermissionDenied(app, permission);
                    RVLogger.e("UploadFile no permission");
                }
            });
        }
    }
}
