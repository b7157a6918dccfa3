/*
 * Fetches app info for one app over a signed HTTP GET, as one request channel. requestAppInfo
 * gathers environment and account values through the static helpers and builds a set of client
 * headers. It signs those headers together with the query values, picks the online or pre host
 * from the channel model, and sends the request through the transport service. The body is decoded
 * with the charset named in its content type and parsed as a JSON list of app models. Each failing
 * step fills the result with an error code, reports it to the monitor and returns early.
 * setRequestInfo has to run before requestAppInfo, because the host is read from channelModel.
 */
package com.alibaba.garbero.appinfo.channel;

import com.alibaba.triver.appinfo.channel.AppInfoChannelManager;

import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;

import app.info.AppInfoMonitor;
import app.util2.SignUtils;
import app.widget.config.ZalvoVexController;
import remote.AppInfoResult2;
import com.alibaba.triver.appinfo.channel.RouterConfigModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpAppInfoClient implements IAppInfoRequestClient {
    private final static String TAG = "AppInfoCenter";

    /**
     * Set by setRequestInfo. It supplies the host URLs, the channel name used in tracking and the
     * guard config.
     */
    public RouterConfigModel.ChannelModel channelModel;
    /**
     * Captures the charset name after "charset=". readAsString lowercases the content type before
     * matching, so "text/json; Charset=UTF-8" yields "utf-8".
     */
    public final static Pattern charsetPattern = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * Empty or null input returns null, not an empty string, and so does an encoding failure.
     */
    public static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            RVLogger.e(TAG, "encode str error", e);
        }

        return null;
    }

    /**
     * Any exception is logged and mapped to "". requestAppInfo treats that the same as a null key:
     * it stops with ERR_MTOP_APPKEY_NOT_FOUND.
     */
    public static String getAppKey() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppKey error", e);
        }
        return "";
    }

    /**
     * Timeout in milliseconds read from a config group. A missing group or key, an empty value, or
     * a non-numeric value (parseInt throws, caught here) all fall back to 10000. For example,
     * "3000" gives 3000.
     */
    public static int getRequestTimeout() {
        try {
            Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (config != null) {
                String timestr = config.get("cndRequestTimeoutMillis");
                if (!TextUtils.isEmpty(timestr)) {
                    return Integer.parseInt(timestr);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getTimeout error", e);
        }

        return 10000;
    }

    /**
     * Returns "" when the account service throws. A null user id is turned into an empty header
     * value by requestAppInfo.
     */
    public static String getUserId2() {
        try {
            return RVProxy.get(RVAccountService.class).getUserId(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserId error", e);
        }
        return "";
    }

    /**
     * Same fallback as getUserId2: a failure gives "", and a null nick becomes an empty header.
     */
    public static String getUserNick() {
        try {
            return RVProxy.get(RVAccountService.class).getNick(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserNick error", e);
        }
        return "";
    }

    /**
     * Client version from the environment, or "" on failure.
     */
    public static String getAppVersion() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppVersion error", e);
        }
        return "";
    }

    /**
     * Flattens multi-valued headers to their first value and skips entries whose value list is
     * empty. A null key, such as the status line some HTTP stacks report, is stored under "_".
     * Keys keep their original case, which is why requestAppInfo looks up the content type under
     * two spellings.
     */
    public static Map<String, String> getResponseHeaders(RVHttpResponse response) {
        Map<String, String> headers = new HashMap<>();
        if (response.getHeaders() != null) {
            for (Map.Entry<String, List<String>> entry : response.getHeaders().entrySet()) {
                if (entry.getValue().size() > 0)
                    headers.put(null==entry.getKey()?"_":entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    /**
     * 将流读取为字符串的方式
     */
    public static String readAsString(InputStream ins, String contentType) {
        // Defaults to utf-8 when there is no content type or it names no charset.
        String charset = "utf-8";
        if(contentType != null){
            Matcher m = charsetPattern.matcher(contentType.toLowerCase());
            if(m.find()){
                charset = m.group(1);
            }
        }

        ByteArrayOutputStream bos;
        bos = new ByteArrayOutputStream();

        try {
            //直接获取字节数组
            byte[] b = new byte[1024];
            int len;
            // Copies the whole stream in 1024-byte chunks before decoding, so multi-byte
            // characters are never split across a chunk boundary.
            while ((len = ins.read(b)) != -1){
                bos.write(b, 0, len);
            }
            // An unknown charset name throws UnsupportedEncodingException here and drops to the
            // fallback return below.
            return bos.toString(charset);

        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
        } finally {
            // The stream is closed on both the success and the failure path; the caller does not
            // close it.
            try {
                ins.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }

        //转换为字符串并返回
        return bos.toString();
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel model) {
        channelModel = model;
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        // Returns null until setRequestInfo has supplied a model.
        if (channelModel != null) {
            return channelModel.guardConfig;
        }
        return null;
    }

    @Override
    public AppInfoResult2<List<GarberoAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {
        // Start time shared by every tracking call below, so the reported durations cover the
        // whole request.
        long startTime = System.currentTimeMillis();
        // Tracking label: a channel named "cdn" gives "cdn_ori"; without a named model the fixed
        // default is used.
        String channelName = "cdnRequest_ori";
        if (channelModel != null && !TextUtils.isEmpty(channelModel.name))
            channelName = channelModel.name + "_ori";
        // mainRequest pairs the app id (first) with the requested version (second).
        String appId = requestParams.mainRequest.first;
        String version = requestParams.mainRequest.second;
        AppInfoResult2<List<GarberoAppModel>, JSONObject> result = new AppInfoResult2<>();

        // 参数准备
        String appVersion = getAppVersion();
        String mtopRouterVersion = AppInfoChannelManager.getInstance().getRouterVersion();
        String userId = getUserId2();
        String userNick = getUserNick();
        String utdid = GarberoStarter.getUtdid2();
        // utdid is both a header and part of the signed content, so the request cannot go ahead
        // without it.
        if (TextUtils.isEmpty(utdid)) {
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_UTDID_NOT_FOUND";
            result.errorMsg = "utdid未找到";
            AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                    result.errorCode, result.errorMsg, null);
            return result;
        }
        String mtopAppKey = getAppKey();
        if (TextUtils.isEmpty(mtopAppKey)) {
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            result.errorMsg = "mtopAppKey未找到";
            AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                    result.errorCode, result.errorMsg, null);
            return result;
        }
        // "*" stands for any version and is sent as an empty string, both in the signature and in
        // the query.
        if (TextUtils.equals("*", version)) {
            version = "";
        }
        String fullUrl = requestParams.oriUrl;
        // 加签名
        Map<String, String> headers = new HashMap<>();
        headers.put("miniapp-cx-client-version", appVersion == null ?
                "": urlEncode(appVersion));
        headers.put("miniapp-cx-router-version", mtopRouterVersion == null ?
                "" : urlEncode(mtopRouterVersion));
        headers.put("miniapp-cx-platform", urlEncode("Android"));
        headers.put("miniapp-cx-sdk-version", urlEncode("1.2.0"));
        headers.put("miniapp-cx-user-id", userId == null ?
                "" : urlEncode(userId));
        headers.put("miniapp-cx-user-nick", userNick == null ?
                "" : urlEncode(userNick));
        headers.put("miniapp-cx-utdid", urlEncode(utdid));

        // Headers are sorted ignoring case so the signed list has a stable order. The list is
        // "GET", then one key=value per header, then an empty entry, then appId, mtopAppkey,
        // version and fullUrl. Reordering entries or renaming keys changes the resulting
        // signature.
        List<String> headerKeys = SignUtils.sortIgnoreCase(headers.keySet());
        List<String> signParams = new ArrayList<>();
        signParams.add("GET");
        for (String key : headerKeys) {
            signParams.add(key + "=" + headers.get(key));
        }
        signParams.add("");
        signParams.add("appId" + "=" + appId);
        signParams.add("mtopAppkey" + "=" + mtopAppKey);
        signParams.add("version" + "=" + (version == null? "" : version));
        signParams.add("fullUrl" + "=" + (fullUrl == null ? "" : fullUrl));

        // Signing time is logged and sent to the flow monitor whether or not a signature was
        // produced.
        long beforeSign = System.currentTimeMillis();
        String sign = SignUtils.generateSignStr(signParams);
        final String sign_tipLog = appId + " http request sign cost " + (System.currentTimeMillis() - beforeSign) + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS",
                sign_tipLog, "AppInfo", appId, null, null);
        RVLogger.d(TAG, sign_tipLog);
        if (TextUtils.isEmpty(sign)) {
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            result.success = false;
            result.errorCode = "ERR_LOCAL_SIGN_FAIL";
            result.errorMsg = "本地签名生成失败";
            AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                    result.errorCode, result.errorMsg, null);
            return result;
        }
        // The signature and the utdid hash are added only after signing, so neither is part of the
        // signed content.
        headers.put("miniapp-sign-content", sign);
        headers.put("miniapp-utdid-hash", AppInfoChannelManager.getInstance().getUtdidHash() + "");

        // url 加参数
        String url;
        try {
            // An empty envIndex or "0" selects onlineHost; any other value selects preHost. If
            // reading the environment throws, the online host is used.
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if (TextUtils.isEmpty(envIndex) || "0".equals(envIndex)) {
                // 0 线上
                url = channelModel.onlineHost;
            } else {
                url = channelModel.preHost;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel check env error", e);
            url = channelModel.onlineHost;
        }

        // The Uri builder encodes the query values. They are the same four values that went into
        // the signature: appId, mtopAppkey, version and fullUrl.
        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("mtopAppkey", mtopAppKey)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", version == null ? "" : version)
                .appendQueryParameter("fullUrl", fullUrl == null ? "" : fullUrl)
                .build().toString();

        // Timeout from config, 10000 ms by default. retryTime is set to "0", and the request type
        // switches between sync and async depending on the downgrade flag.
        int requestTimeout = getRequestTimeout();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        RVHttpRequest request = RVHttpRequest.newBuilder()
                .headers(headers)
                .method("GET")
                .url(url)
                .requestData(null)
                .timeout(requestTimeout).build();
        request.addExtParams("retryTime", "0");
        if (ZalvoVexController.isSyncCdnRequestDowngraded()) {
            request.addExtParams("requestType", "sync");
        } else {
            request.addExtParams("requestType", "async");
        }

        RVHttpResponse httpResponse;
        try {
            // The outer catch turns any transport, reading or unexpected exception into
            // ERR_SYSTEM_ERROR.
            httpResponse = transportService.httpRequest(request);
            if (httpResponse == null) {
                result.success = false;
                result.errorCode = "ERR_EMPTY_RESPONSE";
                result.errorMsg = "ERR_EMPTY_RESPONSE";
                AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                        result.errorCode, result.errorMsg, null);
                return result;
            } else {
                // Any status outside 200..299 fails. -1 is reported as a connection failure; any
                // other code is reported with its number, for example errorMsg "errorCode::404".
                if (httpResponse.getStatusCode() < 200 || httpResponse.getStatusCode() >= 300) {
                    // http状态码错误
                    if (httpResponse.getStatusCode() == -1) {
                        // 连接失败
                        result.success = false;
                        result.errorCode = "ERR_CONNECT_FAILED";
                        result.errorMsg = "ERR_CONNECT_FAILED";
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    } else {
                        // 状态码错误
                        result.success = false;
                        result.errorCode = "ERR_REQUEST_FAILED";
                        result.errorMsg = "errorCode::" + httpResponse.getStatusCode();
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    }
                } else {
                    InputStream inputStream = httpResponse.getResStream();
                    if (inputStream == null) {
                        result.success = false;
                        result.errorCode = "ERR_EMPTY_DATA";
                        result.errorMsg = "ERR_EMPTY_DATA";
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    }

                    Map<String, String> responseHeaders = getResponseHeaders(httpResponse);
                    // The lowercase key is tried first, then the canonical spelling, because
                    // getResponseHeaders keeps keys in their original case.
                    String contentType = responseHeaders.get("content-type");
                    if (TextUtils.isEmpty(contentType)) {
                        contentType = responseHeaders.get("Content-Type");
                    }

                    // get body data
                    String bodyData = readAsString(inputStream, contentType);
                    if (bodyData == null) {
                        result.success = false;
                        result.errorCode = "ERR_EMPTY_DATA";
                        result.errorMsg = "ERR_EMPTY_DATA";
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    }
                    RVLogger.d(TAG, appId + " response data:" + bodyData);

                    List<GarberoAppModel> appModelList;
                    try {
                        // The body must be a JSON array of app models. A JSON object or malformed
                        // text ends in ERR_RESPONSE_PARSE.
                        appModelList = JSON.parseObject(bodyData, new TypeReference<List<GarberoAppModel>>() {});
                    } catch (Exception e) {
                        RVLogger.e(TAG, appId + "http channel send request error", e);
                        result.success = false;
                        result.errorCode = "ERR_RESPONSE_PARSE";
                        result.errorMsg = e.getMessage();
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    }
                    // The overall result counts as successful as soon as the list is non-empty,
                    // even when some entries report failure. A null or empty list is reported as
                    // ERR_EMPTY_DATA.
                    if (appModelList != null && !appModelList.isEmpty()) {
                        result.success = true;
                        result.data = appModelList;
                        final String tipLog = appId + " http SyncLoad request cost " + (System.currentTimeMillis() - startTime) + "ms.";
                        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS",
                                tipLog, "AppInfo", appId, null, null);
                        RVLogger.d(TAG, tipLog);
                        // Only the entry whose appId matches the requested app is tracked. Its own
                        // success flag decides between success and error tracking, and entries for
                        // other apps are not tracked.
                        for (GarberoAppModel appModel : appModelList) {
                            if (appModel != null && TextUtils.equals(appId, appModel.getAppId())) {
                                if (appModel.success) {
                                    AppInfoMonitor.trackRequestSuccess(appId, version, channelName, startTime,
                                            System.currentTimeMillis(), null);
                                } else {
                                    AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                            appModel.errorCode, appModel.errorMsg, null);
                                }
                            }
                        }
                        return result;
                    } else {
                        result.success = false;
                        result.errorCode = "ERR_EMPTY_DATA";
                        result.errorMsg = "ERR_EMPTY_DATA";
                        AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                                result.errorCode, result.errorMsg, null);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, appId + "http channel send request error", e);
            result.success = false;
            result.errorCode = "ERR_SYSTEM_ERROR";
            // The exception message may be null, in which case errorMsg is null.
            result.errorMsg = e.getMessage();
            AppInfoMonitor.trackRequestError(appId, version, channelName, startTime, System.currentTimeMillis(),
                    result.errorCode, result.errorMsg, null);
            return result;
        }
    }

}
