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

/**
 * Bridge handlers for request, httpRequest, downloadFile, uploadFile and arupUploadFile. Error
 * codes used here: 11 for a missing or rejected file path, 12 for bad arguments, context or
 * response, 13 for write, whitelist or permission failures.
 */
public class AliNetworkBridgeExtension extends NetworkBridgeExtension {
    public volatile AtomicInteger requestCounter = new AtomicInteger(0);

    public final boolean isHttpUrl(String str) {
        return !TextUtils.isEmpty(str) && (str.startsWith("http://") || str.startsWith("https://"));
    }

    /**
     * Checks the path, then uploads at once or after the storage permission is granted. The ap url
     * is turned into a local path before the permission request, so the callback receives the
     * local path.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void arupUploadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"filePath"}) String str, @BindingParam(name = {"fileName"}) String str2, @BindingParam(name = {"bizType"}) String str3, @BindingParam(name = {"xArupMeta"}) JSONObject jSONObject, @BindingCallback BridgeCallback bridgeCallback) {
        // When the remote path check is on, a path rejected by DomainWhitelist gets the same
        // "filePath null" error as an empty one.
        if (TextUtils.isEmpty(str) || (ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isValidFilePath(str))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("ArupUploadFile filePath null");
            return;
        }
        String apUrlToFilePath = FileUtils.apUrlToFilePath(str);
        Context context = app.getAppContext().getContext();
        if (!(context instanceof Activity)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("ArupUploadFile App context not Activity");
        } else if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
            NetworkImpl.uploadFile((Activity) context, bridgeCallback, apUrlToFilePath, jSONObject, str3);
        } else {
            RVProxy.get(IPermissionRequestProxy.class).requestPermission((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new ArupUploadPermissionCallback(this, context, bridgeCallback, apUrlToFilePath, jSONObject, str3, app));
        }
    }

    /**
     * Sends a failed "http" alarm. str2 and str3 are the error code and message, and str4 goes
     * into pluginId. App fields are added only when page, app and AppModel all exist, and
     * getAppInfoModel() is then assumed non-null.
     */
    public final void reportFailure(String str, Page page, long j, String str2, String str3, String str4) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("timeCost", Long.valueOf(j));
        String str5 = "url";
        jSONObject.put(str5, str);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jSONObject.put("miniAppId", page.getApp().getAppId());
            jSONObject.put("pluginId", str4);
            jSONObject.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            jSONObject.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                jSONObject.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                // A missing bizType or subBizType is stored as the string "null", because
                // String.valueOf receives a null Integer.
                jSONObject.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                jSONObject.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "http", str2, str3, jSONObject.toString());
    }

    /**
     * Same payload as reportFailure, sent as a success alarm with no code or message.
     */
    public final void reportSuccess(String str, Page page, long j, String str2) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("timeCost", Long.valueOf(j));
        String str3 = "url";
        jSONObject.put(str3, str);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jSONObject.put("miniAppId", page.getApp().getAppId());
            jSONObject.put("pluginId", str2);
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
     * str is the __appxDomain value and str2 the request url, and callers pass them in that order.
     * The domain goes to fetch and later into the pluginId field of reports. z marks a prefetch
     * request.
     */
    public final void doRequest(App app, Page page, String str, String str2, Object obj, String str3, String str4, float f, String str5, BridgeCallback bridgeCallback, boolean z, ApiContext apiContext) {
        JSONObject jSONObject;
        boolean z2;
        String str6 = str2;
        Object obj2 = obj;
        float f2 = f;
        ApiContext apiContext2 = apiContext;
        // Description of the request, used only in flow logs.
        String str7 = " url = [" + str6 + "], headers = [" + obj2 + "], method = [" + str3 + "], data = [" + str4 + "], timeout = [" + f2 + "], dataType = [" + str5 + "]";
        // Wall-clock start time. Each timeCost is taken after the bridge response is sent, so it
        // includes that delivery.
        long currentTimeMillis = System.currentTimeMillis();
        // Headers may be one JSON object or an array of objects. Any other type sends no headers.
        if (obj2 instanceof JSONObject) {
            jSONObject = (JSONObject) obj2;
        } else if (obj2 instanceof JSONArray) {
            // merge all header objects of the array into one
            JSONObject jSONObject2 = new JSONObject();
            int i2 = 0;
            while (true) {
                JSONArray jSONArray = (JSONArray) obj2;
                if (i2 >= jSONArray.size()) {
                    break;
                }
                // Later array entries overwrite the keys of earlier ones, e.g.
                // [{"a":"1"},{"a":"2"}] sends a=2.
                for (Map.Entry<String, Object> entry : jSONArray.getJSONObject(i2).entrySet()) {
                    jSONObject2.put(entry.getKey(), entry.getValue());
                }
                i2++;
            }
            jSONObject = jSONObject2;
        } else {
            jSONObject = null;
        }
        String appId = app.getAppId();
        if (CommonUtils2.isDebugApp(app)) {
            synchronized (AliNetworkBridgeExtension.class) {
                HashMap hashMap = new HashMap();
                if (jSONObject != null) {
                    for (String str8 : jSONObject.keySet()) {
                        Object obj3 = jSONObject.get(str8);
                        String str9 = "";
                        if (obj3 != null) {
                            if (obj3 instanceof String) {
                                str9 = (String) obj3;
                            } else {
                                str9 = obj3.toString();
                            }
                        }
                        hashMap.put(str8, str9);
                    }
                }
            }
        }
        int i4 = this.requestCounter.get();
        // Requests whose ApiContext id is "prefetch_source" skip monitoring and also receive the
        // raw data object.
        if (apiContext2 == null || !TextUtils.equals(apiContext.getContextId(), "prefetch_source")) {
            z2 = false;
        } else {
            z2 = true;
        }
        // fetch reports back asynchronously, so everything handleResult needs is captured here,
        // including the start time.
        NetworkImpl.fetch(appId, str, str2, jSONObject, str3, str4, f, str5, new NetworkImpl.FetchResultListener() {
            @Override
            public void onFetchResult(Object obj) {
                AliNetworkBridgeExtension.this.handleResult(str2, obj, bridgeCallback, str7, currentTimeMillis, page, z, i4, z2, str);
            }
        }, page, z);
    }

    /**
     * The url is either an http(s) address to download or Base64 file content to store locally.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void downloadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"url"}) String str, @BindingCallback BridgeCallback bridgeCallback, @BindingParam("__appxDomain") String str2, @BindingParam(name = {"header"}) JSONObject jSONObject) {
        Activity context = apiContext.getActivity();
        if (TextUtils.isEmpty(str)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Url null"));
        } else if (context != null) {
            // a url that is not http(s) is taken as Base64-encoded file content
            byte[] bArr2 = null;
            try {
                // Any string that is not http(s) is tried as Base64. If decoding throws, the
                // original string goes down the network path below.
                if (!isHttpUrl(str)) {
                    bArr2 = Base64.decode(str, 0);
                }
            } catch (Throwable unused) {
            }
            if (bArr2 != null) {
                StringBuilder sb = new StringBuilder();
                // Target directory: <external cache>/talrenor/<appId>.
                File externalCacheDir = context.getApplicationContext().getExternalCacheDir();
                if (externalCacheDir == null) {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "write fail"));
                    return;
                }
                sb.append(externalCacheDir.getAbsolutePath());
                String str3 = File.separator;
                sb.append(str3);
                sb.append("talrenor");
                sb.append(str3);
                sb.append(app.getAppId());
                File file = new File(sb.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is the current thread's CPU time in ms, not wall time, plus a
                // random suffix. An existing file with that name is removed and replaced.
                File file2 = new File(file, String.valueOf(SystemClock.currentThreadTimeMillis()) + "_" + UUID.randomUUID().toString());
                if (file2.exists()) {
                    file2.delete();
                }
                try {
                    file2.createNewFile();
                    try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2))) {
                        bufferedOutputStream.write(bArr2);
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    // The result is returned as an ap url, not as a raw file path.
                    jSONObject2.put("apFilePath", FileUtils.filePathToApUrl(file2.getPath(), ""));
                    bridgeCallback.sendJSONResponse(jSONObject2);
                } catch (Exception e) {
                    RVLogger.e("downloadFile writeString2LocalFile", e);
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "write fail"));
                }
            } else {
                // Apps for which isThirdPartyAppOrMissing is true may only download urls that pass
                // the domain whitelist, checked together with __appxDomain. Other apps skip the
                // check.
                if (!TalrenorAppHelper.isThirdPartyAppOrMissing(app) || DomainWhitelist.isInWhitelist(str, app, str2)) {
                    // Same storage permission rule as arupUploadFile.
                    if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
                        NetworkImpl.downloadFile(str, bridgeCallback, app.getAppId(), jSONObject);
                    } else {
                        RVProxy.get(IPermissionRequestProxy.class).requestPermission(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadPermissionCallback(this, app, str, bridgeCallback, jSONObject));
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
     * Turns the fetch result into the bridge response, then logs. str is the url, str2 the log
     * description, j the start time, z the prefetch flag, z2 the prefetch_source flag and str3 the
     * pluginId. Flow logs and alarms run only for non-prefetch requests on a page that has an app.
     */
    public final void handleResult(String str, Object obj, BridgeCallback bridgeCallback, String str2, long j, Page page, boolean z, int i, boolean z2, String str3) {
        boolean z3;
        Object obj2;
        String str4 = str;
        BridgeCallback bridgeCallback2 = bridgeCallback;
        String str5 = str2;
        long j2 = j;
        boolean z4 = z;
        String str6 = str3;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (map.containsKey("ok")) {
                // The "ok" value must be a Boolean.
                z3 = ((Boolean) map.get("ok")).booleanValue();
            } else {
                // a response without an "ok" flag counts as failed
                z3 = false;
            }
            if (!z3) {
                String valueOf = String.valueOf(map.get("status"));
                String valueOf2 = String.valueOf(map.get("statusText"));
                // The code is always 12 and the status goes into the message. For example, status
                // 404 gives "Error404" and a missing status gives "Errornull".
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error" + valueOf));
                if (!z4 && page != null && page.getApp() != null && !z2) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", str5 + "____" + "TimeCost=" + (System.currentTimeMillis() - j2) + "____" + "ErrorCode=" + valueOf, "Api", page.getApp().getAppId(), null, null);
                    reportFailure(str4, page, System.currentTimeMillis() - j2, valueOf, valueOf2, str6);
                }
            } else {
                JSONObject jSONObject = new JSONObject();
                Object obj3 = map.get("data");
                // Response data is normalized: JSON objects and arrays become strings, String and
                // byte[] pass through, other values use toString, and null stays null.
                if (obj3 instanceof JSONObject) {
                    obj2 = ((JSONObject) obj3).toJSONString();
                } else if (obj3 instanceof JSONArray) {
                    obj2 = ((JSONArray) obj3).toJSONString();
                } else if ((obj3 instanceof String) || (obj3 instanceof byte[])) {
                    obj2 = obj3;
                } else if (obj3 instanceof Object) {
                    obj2 = obj3.toString();
                } else {
                    obj2 = null;
                }
                jSONObject.put("data", obj2);
                jSONObject.put("headers", map.get("headers"));
                jSONObject.put("status", map.get("status"));
                // prefetch_source callers also get the unconverted data under "dataObj".
                if (z2) {
                    jSONObject.put("dataObj", obj3);
                }
                if (map.containsKey("fromMiniAppLocalCache")) {
                    jSONObject.put("fromMiniAppLocalCache", map.get("fromMiniAppLocalCache"));
                }
                bridgeCallback2.sendJSONResponse(jSONObject);
                if (!z4 && page != null && page.getApp() != null && !z2) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_SUCCESS", str5 + "____" + "TimeCost=" + (System.currentTimeMillis() - j2) + "____" + "status=" + map.get("status"), "Api", page.getApp().getAppId(), null, null);
                    reportSuccess(str4, page, System.currentTimeMillis() - j2, str6);
                }
                // Unlike the alarms, this cost point is also sent for prefetch requests.
                if (RVProxy.get(ILogNetworkPoint.class) != null && page != null && page.getApp() != null) {
                    RVProxy.get(ILogNetworkPoint.class).onHttpRequestCost(str4, page.getApp(), System.currentTimeMillis() - j2);
                }
            }
        } else {
            // A result that is not a Map is reported as a parse failure with code "12".
            HashMap hashMap = new HashMap();
            hashMap.put("status", "PARSE_RESPONSE_FAILED");
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error"));
            if (!z4 && page != null && page.getApp() != null && !z2) {
                RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", str5 + "____" + "TimeCost=" + (System.currentTimeMillis() - j2) + "____" + "ErrorCode=" + 12 + "____" + "ErrorMsg=" + "PARSE_RESPONSE_FAILED", "Api", page.getApp().getAppId(), null, null);
                reportFailure(str4, page, System.currentTimeMillis() - j2, "12", "PARSE_RESPONSE_FAILED", str6);
            }
        }
    }

    /**
     * Same as request. Note that __appxDomain is passed to doRequest before the url.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void httpRequest(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingParam(name = {"url"}) String str, @BindingParam(name = {"headers"}) Object obj, @BindingParam(name = {"method"}) String str2, @BindingParam(name = {"data"}) String str3, @BindingParam(name = {"timeout"}) float f, @BindingParam(name = {"dataType"}) String str4, @BindingParam("__appxDomain") String str5, @BindingParam("isPrefetch") boolean z, @BindingCallback BridgeCallback bridgeCallback, @BindingApiContext ApiContext apiContext) {
        doRequest(app, page, str5, str, obj, str2, str3, f, str4, bridgeCallback, z, apiContext);
    }

    /**
     * When this extension is finalized, the whole ResponseCache is cleared through a static call
     * that takes no app.
     */
    @Override
    public void onFinalized() {
        super.onFinalized();
        ResponseCache.evictAll();
    }

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void request(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page, @BindingParam(name = {"url"}) String str, @BindingParam(name = {"headers"}) Object obj, @BindingParam(name = {"method"}) String str2, @BindingParam(name = {"data"}) String str3, @BindingParam(name = {"timeout"}) float f, @BindingParam(name = {"dataType"}) String str4, @BindingParam("__appxDomain") String str5, @BindingParam(name = {"isPrefetch"}) boolean z, @BindingCallback BridgeCallback bridgeCallback, @BindingApiContext ApiContext apiContext) {
        doRequest(app, page, str5, str, obj, str2, str3, f, str4, bridgeCallback, z, apiContext);
    }

    /**
     * localId is used when filePath is empty. The upload requires a path with an extension, a type
     * and a url.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingApiContext(required = true) ApiContext apiContext, @BindingNode(App.class) App app, @BindingParam(name = {"url"}) String str, @BindingParam(name = {"filePath"}) String str2, @BindingParam(name = {"localId"}) String str3, @BindingParam(name = {"name"}) String str4, @BindingParam(name = {"type"}) String str5, @BindingParam(name = {"header"}) JSONObject jSONObject, @BindingParam(name = {"formData"}) JSONObject jSONObject2, @BindingCallback BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty(str2)) {
            str2 = str3;
        }
        if (TextUtils.isEmpty(str2) || (ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isValidFilePath(str2))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("UploadFile filePath null or error");
            return;
        }
        String apUrlToFilePath = FileUtils.apUrlToFilePath(str2);
        // The path must contain a dot. "a/b.jpg" splits into 2 parts and passes, while "a/b" gives
        // 1 part and fails. A trailing dot also fails, because split drops the trailing empty
        // part. The dot may sit in any segment.
        if (TextUtils.isEmpty(apUrlToFilePath) || apUrlToFilePath.split("\\.").length < 2 || TextUtils.isEmpty(str5) || TextUtils.isEmpty(str)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "arguments error"));
            RVLogger.e("UploadFile arguments error");
            return;
        }
        Context context = app.getAppContext().getContext();
        if (!(context instanceof Activity)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("UploadFile App context not Activity");
        } else if ((Build.VERSION.SDK_INT >= 33 && CommonUtils2.getTargetSdkVersion() >= 33) || ZalvoVexController.isStoragePermissionDisabled()) {
            NetworkImpl.postMultipartFile(bridgeCallback, jSONObject2, apUrlToFilePath, str4, str5, str, jSONObject);
        } else {
            // On denial the app gets error 13, and the denied-permission extension point is told
            // which permission was refused.
            RVProxy.get(IPermissionRequestProxy.class).requestPermission((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new IPermissionRequestProxy.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    NetworkImpl.postMultipartFile(bridgeCallback, jSONObject2, apUrlToFilePath, str4, str5, str, jSONObject);
                }

                @Override
                public void onPermissionsDenied(String str) {
                    bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                    ((NativePermissionDeniedPoint) ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create()).onPermissionDenied(app, str);
                    RVLogger.e("UploadFile no permission");
                }
            });
        }
    }
}
