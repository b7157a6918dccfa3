/*
 * Static helpers behind the mini-app network APIs. fetch turns script-style arguments into
 * NetworkOptions, and sendRequest converts those into an RVHttpRequest plus a matching
 * PrefetchKey. sendRequest then runs a PrefetchTask on the NETWORK executor; the task first asks
 * the prefetch manager for stored data and otherwise falls back to handleHttpRequest. Either path
 * reaches ResponseCallback, where buildFetchResult decodes the body by response type into a result
 * map. downloadFile, uploadFile and postMultipartFile are separate paths: a WindVane download
 * written under the app files dir, an uploader SDK task, and a hand-built multipart POST. All
 * three report through BridgeCallback with error codes 11, 12 or 13. The only static field is the
 * compiled charset pattern, but uploadFile sets the uploader's global context and dependency on
 * each call.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.thread.WVThreadPool;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.garbero.kit.api.utils.FileUtils;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;

import app.util2.SignUtils;
import prefetch.http.HttpPrefetchManager;
import prefetch.http.HttpPrefetchOption;
import uploader.UploadEnvironment;
import uploader.UploadDependency;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkImpl {

    /**
     * Applied by readString to the lower-cased Content-Type, so "text/html; Charset=GBK" yields
     * "gbk" in group 1; only letters, digits and hyphens are captured.
     */
    public static final Pattern charsetPattern = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * PrefetchTask and PrefetchListener call this with code -1, a null stream and null headers
     * when the request could not be made. isFromDataCache is true only when the response came from
     * prefetched or cached data.
     */
    public interface ResponseCallback {
        void onResponse(int code, InputStream responseStream, Map<String, String> headers, boolean isFromDataCache);
    }

    /**
     * Receives the map built by buildFetchResult, with status, ok, statusText, data, headers and
     * optionally fromMiniAppLocalCache.
     */
    public interface FetchResultListener {
        void onFetchResult(Object result);
    }

    /**
     * This and the next four methods are thin public entry points that delegate unchanged to the
     * corresponding helper below.
     */
    public static Map getResponseHeaders(RVHttpResponse httpResponse) {
        return toHeaderMap(httpResponse);
    }

    /**
     * Performs the request synchronously on the calling thread; PrefetchTask and PrefetchListener
     * use it as the fallback when no prefetched data is served.
     */
    public static void dispatchRequest(RVTransportService httpService, RVHttpRequest httpRequest, HttpPrefetchOption.PrefetchKey key, ResponseCallback callback, Page page, boolean useCache) throws InterruptedException, ExecutionException, IOException {
        handleHttpRequest(httpService, httpRequest, key, callback, page, useCache);
    }

    public static String getCachePath(String url) {
        return getCacheDirectory(url);
    }

    public static void saveBytes(byte[] data, String path) {
        writeFile(data, path);
    }

    public static String getExtension(String path) {
        return parseFileExtension(path);
    }

    /**
     * Starts the download on the WindVane thread pool and returns at once. On success the bytes
     * are written to the path from getCachePath, which is derived from the MD5 of the URL, and the
     * callback gets that path as an apFilePath URL. An empty URL returns without ever calling the
     * callback.
     */
    public static void downloadFile(final String url, BridgeCallback callback, String appId, final JSONObject headers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final HttpRequest req = new HttpRequest(url);
        // Connect timeout in milliseconds.
        req.setConnectTimeout(8000);
        try {
            // A null headers object throws here; the catch only logs it, so the download still
            // proceeds without custom headers. Every header value is turned into a string with
            // String.valueOf, so numbers and booleans are sent as their text.
            Iterator iterator = headers.entrySet().iterator();
            Map<String, String> header = new HashMap<>();//header 的值统一转成 String
            while (iterator.hasNext()) {
                Map.Entry<String, Object> pair = (Map.Entry<String, Object>) iterator.next();
                header.put(pair.getKey(), String.valueOf(pair.getValue()));
            }
            req.setHeaders(header);
        } catch (Exception e) {
            RVLogger.e("downloadFile", e);
        }
        Runnable apiRunnable = new Runnable() {
            @Override
            public void run() {
                HttpConnector connector = new HttpConnector();
                // syncConnectForGarbero blocks the pool thread until the connection finishes, and
                // then calls onFinish or onError on that same thread.
                connector.syncConnectForGarbero(req, new HttpConnectListener<HttpResponse>() {
                    @Override
                    public void onFinish(HttpResponse response, int taskId) {
                        // When the response or its body is null, neither a success nor an error is
                        // sent to the callback.
                        if (response != null && response.getData() != null) {
                            try {
                                String finalPath = getCachePath(url);
                                saveBytes(response.getData(), finalPath);
                                JSONObject result = new JSONObject();
                                // The empty second argument is passed through to
                                // FileUtils.filePathToApUrl unchanged.
                                result.put("apFilePath", FileUtils.filePathToApUrl(finalPath, ""));
                                callback.sendJSONResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = url + " deserialization failed:" + e.getMessage();
                                callback.sendBridgeResponse(new BridgeResponse.Error(12, msg));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Every connection error is reported to the script as code 12 with the
                        // connector's message, and is then passed on to the base listener.
                        callback.sendBridgeResponse(new BridgeResponse.Error(12, msg));
                        super.onError(errorCode, msg);
                    }
                });
            }
        };
        WVThreadPool.getInstance().execute(apiRunnable);
    }

    /**
     * Values are read with getString, so non-string JSON values become their text form; a null
     * headers object adds nothing.
     */
    public static void applyHeaders(JSONObject headers, NetworkOptions.Builder builder) {
        if (null != headers) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.getString(key));
            }
        }
    }

    /**
     * Builds NetworkOptions and sends them through sendRequest; the listener is called later, on
     * the network executor, with the map from buildFetchResult. For form-urlencoded posts the data
     * is expected to be a JSON object string, which is rewritten as key=value pairs.
     */
    public static void fetch(String appId, String pluginId, final String url, JSONObject headers, String method, String data,
                             float timeout, String dataType, final FetchResultListener listener, Page page, boolean useCache) {
        try {
            if (headers != null) {
                String contentType = headers.getString("Content-Type");
                try {
                    // The Content-Type must match exactly, case included. If the data does not
                    // parse as JSON, the error is logged and the original data is sent unchanged.
                    if (TextUtils.equals("application/x-www-form-urlencoded", contentType)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        data = encodeFormData(jsonObject);
                    }
                } catch (Throwable e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
            if (method != null) {
                // Upper-casing lets "post" or "Patch" pass the check below.
                method = method.toUpperCase();
            }
            // Any method outside GET, POST, PUT, DELETE, HEAD and PATCH, including null, falls
            // back to GET; for example "OPTIONS" is sent as "GET". The float timeout is truncated
            // by the int cast, so 1500.9 becomes 1500.
            final NetworkOptions.Builder builder = new NetworkOptions.Builder()
                    .method("GET".equals(method) || "POST".equals(method) || "PUT".equals(method)
                            || "DELETE".equals(method) || "HEAD".equals(method)
                            || "PATCH".equals(method) ? method : "GET")//默认GET
                    .url(url)
                    .data(data)
                    .responseTypeByName(dataType)
                    .timeout((int) timeout);
            if (headers == null) {
                headers = new JSONObject();
            }
            // startToken and user-agent are written into the caller's headers object when one was
            // passed in, so that object is changed too. They go into the request headers and
            // therefore into the PrefetchKey.
            headers.put("startToken", AppManagerUtils.getStartToken(page));

            if (page != null) {
                try {
                    if (page.getRender() != null) {
                        // The render's user agent overrides any user-agent header the script
                        // supplied; a failure while reading it is only logged.
                        headers.put("user-agent", page.getRender().getUserAgent());
                    }
                } catch (Throwable e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
            applyHeaders(headers, builder);
            final NetworkOptions options = builder.build();
            // The response type is captured from the built options, so the body is decoded by the
            // dataType given to this call.
            sendRequest(appId, pluginId, options, new ResponseCallback() {
                @Override
                public void onResponse(int code, InputStream responseStream, Map<String, String> headers,
                                       boolean isFromDataCache) {
                    if (listener != null) {
                        listener.onFetchResult(buildFetchResult(code, responseStream, headers, options.getResponseType(), isFromDataCache));
                    }
                }
            }, page, useCache);
        } catch (Exception e) {
            // Any exception while building or dispatching is logged only, and the listener is
            // never called in that case.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns "<filesDir>/garbero_downloadfile", creating the directory if it is absent.
     */
    public static String getDownloadDir(Context context) {
        String dir;
        File garberoAppDown = new File(context.getFilesDir() + File.separator + "garbero_downloadfile");
        if (!garberoAppDown.exists()) {
            garberoAppDown.mkdirs();
        }
        dir = garberoAppDown.getAbsolutePath();
        return dir;
    }

    /**
     * Names the entry by the MD5 of the given string under the download directory, so the same URL
     * always maps to the same path. A directory is created at that path when nothing exists there,
     * and its absolute path is returned.
     */
    public static String getCacheDirectory(String path) {
        Application applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        String key = SignUtils.md5(path);
        File file = new File(getDownloadDir(applicationContext), key);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz", and "readme" gives "". "file."
     * also gives "", because split drops trailing empty strings and leaves one part.
     */
    public static String parseFileExtension(String path) {
        String[] parts = path.split("\\.");
        if (parts.length < 2) {
            return "";
        } else {
            return parts[parts.length - 1];
        }
    }

    /**
     * Tries the exact key first, then its lower-case form; "Content-Type" also finds
     * "content-type", but a map holding only "CONTENT-TYPE" yields null.
     */
    public static String getHeaderValue(Map<String, String> header, String key) {
        if (header == null || key == null) {
            return null;
        }
        if (header.containsKey(key)) {
            return header.get(key);
        } else {//冗错处理，避免出现一些key不全是小写导致的问题
            // Fallback lookup, so keys that are not all lower case still resolve when the map
            // stores them in lower case.
            return header.get(key.toLowerCase());
        }
    }

    /**
     * Keys are used as they are, and values are URL-encoded as UTF-8 from toString(). For example
     * {"a":"x y","b":1} gives "a=x+y&b=1". Any exception ends the loop, and the pairs built so far
     * are returned.
     */
    public static String encodeFormData(JSONObject jsonObject) {
        String result = "";
        try {
            Iterator iterator = jsonObject.entrySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, Object> pair = (Map.Entry<String, Object>) iterator.next();
                String key = pair.getKey();
                String value = pair.getValue().toString();
                // The "&" is left off only for the entry at index size-1, so the result never ends
                // with a separator.
                if (i >= jsonObject.size() - 1) {
                    result = result + key + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    result = result + key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                }
                i++;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Keeps only the first value of each header, and skips headers whose value list is empty.
     */
    public static Map<String, String> toHeaderMap(RVHttpResponse httpResponse) {
        Map<String, String> headerMap = new HashMap<>();
        if (httpResponse.getHeaders() != null) {
            for (Map.Entry<String, List<String>> entry : httpResponse.getHeaders().entrySet()) {
                if (entry.getValue().size() > 0) {//FIXME 只取出第一个，暂不处理同名key
                    // A null header key is stored under "_" so that it still has an entry in the
                    // map.
                    headerMap.put(entry.getKey() == null ? "_" : entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return headerMap;
    }

    /**
     * The json type parses the whole text. The jsonp type parses the text inside the outermost
     * parentheses. Every other type returns the text unchanged; parse errors surface as
     * JSONException to buildFetchResult.
     */
    public static Object parseResponseBody(String data, NetworkOptions.Type dataType) throws JSONException {
        if (dataType == NetworkOptions.Type.json) {
            return JSON.parse(data);
        } else if (dataType == NetworkOptions.Type.jsonp) {
            if (data == null || data.isEmpty()) {
                return new JSONObject();
            }
            // For `cb({"a":1})` start is 3 and end is 10, so `{"a":1}` is parsed.
            int start = data.indexOf("(") + 1;
            int end = data.lastIndexOf(")");
            // No "(" makes start 0, and no ")" after it makes end not greater than start; both
            // cases yield an empty object instead of a parse error.
            if (start == 0 || start >= end || end <= 0) {
                return new JSONObject();
            }
            String json = data.substring(start, end);
            return JSON.parse(json);
        } else {
            return data;
        }
    }

    /**
     * The -1 code is the failure signal from the prefetch path; it sets ok false and statusText
     * ERR_CONNECT_FAILED, and adds no data. Otherwise the body is decoded by dataType, and a parse
     * failure flips ok to false with a fixed error text as data.
     */
    public static Map<String, Object> buildFetchResult(int code, InputStream data, Map<String, String> headers,
                                                NetworkOptions.Type dataType, boolean isFromDataCache) {
        Map<String, Object> result = new HashMap<>();
        if (-1 == code) {
            result.put("ok", false);
            result.put("status", -1);
            result.put("statusText", "ERR_CONNECT_FAILED");
        } else {
            result.put("status", code);
            // Only 2xx codes count as ok; a 304 or 404 still carries its body and status.
            result.put("ok", code >= 200 && code <= 299);
            if (null == data) {
                result.put("data", null);
            } else {
                try {
                    // arraybuffer yields a byte array and base64 a single-line string, and both
                    // can be null if reading fails. Every other type is read as text in the
                    // response charset and then parsed.
                    if (NetworkOptions.Type.arraybuffer.equals(dataType)) {
                        result.put("data", readBytes(data));
                    } else if (NetworkOptions.Type.base64.equals(dataType)) {
                        result.put("data", readAsBase64(data));
                    } else {
                        // With no headers, the empty string matches no charset, so readString uses
                        // UTF-8.
                        String contentType = headers != null ? getHeaderValue(headers, "Content-Type") : "";
                        result.put("data", parseResponseBody(readString(data, contentType), dataType));
                    }
                } catch (JSONException e) {
                    // A body that is not valid json or jsonp is reported as not ok, even when the
                    // status code is 2xx.
                    RVLogger.w(Log.getStackTraceString(e));
                    result.put("ok", false);
                    result.put("data", "{'err':'Data parse failed!'}");
                }
            }
            // The numeric code is converted to a string before HttpStatusText maps it.
            result.put("statusText", HttpStatusText.toStatusText(String.valueOf(code)));
        }
        result.put("headers", headers);
        // The key is added only for cached responses, so it is absent, not false, on live
        // responses.
        if (isFromDataCache) {
            result.put("fromMiniAppLocalCache", true);
        }
        return result;
    }

    /**
     * Returns null when the stream cannot be read, and also null if encoding throws.
     */
    public static String readAsBase64(InputStream input) {
        byte[] bytes = readBytes(input);
        if (null == bytes) {
            return null;
        }
        String base64 = null;
        try {
            // NO_WRAP yields one line with no newline characters.
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return base64;
    }

    /**
     * Reads the whole stream in 1 KB chunks, but never closes it; the caller owns the stream.
     * Returns null on any IOException.
     */
    public static byte[] readBytes(InputStream input) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int readLen = -1;
            while ((readLen = input.read(data)) != -1) {
                buffer.write(data, 0, readLen);
            }
            return buffer.toByteArray();
        } catch (UnsupportedEncodingException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return null;
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 注意strem只会被读取一次，不会自行close
     *
     * @param contentType 可为null
     */
    public static String readString(InputStream input, String contentType) {
        // Default used when Content-Type is null or has no charset parameter.
        String encoding = "utf-8";
        //如果有返回字符集用返回的，如果没有用默认utf-8
        if (contentType != null) {
            // The content type is lower-cased first, so both "charset=UTF-8" and "Charset=utf-8"
            // yield "utf-8".
            Matcher matcher = charsetPattern.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                encoding = matcher.group(1);
            }
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int readLen = -1;
            while ((readLen = input.read(data)) != -1) {
                buffer.write(data, 0, readLen);
            }
            // The bytes are decoded only once the whole stream has been read, so multi-byte
            // characters split across chunks decode correctly.
            return buffer.toString(encoding);
        } catch (UnsupportedEncodingException e) {
            RVLogger.w(Log.getStackTraceString(e));
            // An unknown charset name falls back to the platform default charset, and a read error
            // yields an empty string.
            return buffer.toString();
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Runs the live request on the calling thread. It stores the response for later prefetch
     * lookups, then hands it on with the cache flag false. A null response skips the callback
     * entirely, and the network log point is notified either way.
     */
    public static void handleHttpRequest(RVTransportService httpAdapter, RVHttpRequest httpRequest, HttpPrefetchOption.PrefetchKey key, ResponseCallback callback, Page page, boolean useCache) throws InterruptedException, ExecutionException, IOException {
        RVHttpResponse httpResponse = httpAdapter.httpRequest(httpRequest);
        if (httpResponse != null) {
            if (useCache) {
                try {
                    // Only with useCache is the response stored under the key; a failure to store
                    // is logged and does not stop delivery.
                    HttpPrefetchManager.getInstance().saveResponseToCache(key, httpResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    RVLogger.e(HttpPrefetchManager.LOG_TAG, "save http cache cause exception ", e);
                }
            }
            // Called for every non-null response, whatever useCache says.
            HttpPrefetchManager.getInstance().saveShopPageData(key, httpResponse, page);
            if (callback != null) {
                callback.onResponse(httpResponse.getStatusCode(), httpResponse.getResStream(), toHeaderMap(httpResponse), false);
            }
        }
        if (RVProxy.get(ILogNetworkPoint.class) != null) {
            RVProxy.get(ILogNetworkPoint.class).onHttpCacheHit(httpRequest.getUrl(), page == null ? null : page.getApp(), false);
        }
    }

    /**
     * Converts the options into an RVHttpRequest plus a PrefetchKey built from the same url,
     * method, headers, body, timeout and response type, then queues a PrefetchTask. If there is no
     * transport service or no NETWORK executor, nothing runs and the callback is never called.
     */
    public static void sendRequest(String appId, String pluginId, NetworkOptions options, ResponseCallback callback,
                                   Page page, boolean useCache) {
        RVTransportService httpAdapter = RVProxy.get(RVTransportService.class);
        if (httpAdapter != null) {
            byte[] requestData = null;
            if (!TextUtils.isEmpty(options.getData())) {
                // An empty or null body stays null; otherwise the string is encoded with the
                // platform default charset.
                requestData = options.getData().getBytes();
            }
            RVHttpRequest httpRequest = RVHttpRequest.newBuilder().url(options.getUrl())
                    .headers(options.getHeaders())
                    .method(options.getMethod())
                    .timeout(options.getTimeout())
                    .requestData(requestData)
                    .build();
            // appId, pluginId and, when there is a page, sessionId ride along as extra parameters
            // of the request.
            httpRequest.addExtParams("appId", appId);
            httpRequest.addExtParams("pluginId", pluginId);
            if (page != null) {
                httpRequest.addExtParams("sessionId", AppManagerUtils.getSessionId(page));
            }

            // The key describes the request so the prefetch manager can match stored data; the
            // same key is used when the live response is saved.
            HttpPrefetchOption.PrefetchKey key = new HttpPrefetchOption.PrefetchKey();
            key.setData(requestData);
            key.setDataType(options.getResponseType().name());
            key.setHeaders(options.getHeaders());
            key.setTimeout(options.getTimeout());
            key.setUrl(options.getUrl());
            key.setMethod(options.getMethod());

            PrefetchTask runnable = new PrefetchTask(key, page, callback, httpRequest, httpAdapter, useCache);
            Executor executor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK);
            // The task is queued, and this method returns before any response arrives.
            if (executor != null) {
                executor.execute(runnable);
            }
        } else {
            RVLogger.e("windmill:NetworkImpl", "No HttpAdapter found,request failed.");
        }
    }

    /**
     * Copies meta into string metadata, configures the uploader globals, and starts an async
     * upload. Success returns the uploader's result under "header", and failures map to error
     * codes 11, 12 or 13. Every meta value must be a String, because of the cast below.
     */
    public static void uploadFile(Activity context, final BridgeCallback callback, final String filePath, final JSONObject meta, final String bizType) {
        final Map<String, String> metaInfo = new HashMap<>();
        if (meta != null) {
            Set entry = meta.entrySet();
            for (Iterator it = entry.iterator(); it.hasNext(); ) {
                Map.Entry param = (Map.Entry) it.next();
                String key = (String) param.getKey();
                // A non-String value throws ClassCastException here, before any callback is sent.
                String value = (String) param.getValue();
                metaInfo.put(key, value);
            }
        }
        // An empty bizType fails with code 12 before the uploader is touched.
        if (TextUtils.isEmpty(bizType)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(12, "bieType is null"));
            return;
        }
        // Global context and dependency are set again on every call, using the application context
        // rather than the activity.
        UploaderGlobal.setContext(context.getApplicationContext());
        UploadEnvironment uploaderConfig = new UploadEnvironment(context.getApplicationContext());
        uploaderConfig.setEnvironment(0);
        UploaderGlobal.putDependency(new UploadDependency(context.getApplicationContext(), uploaderConfig));
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                return metaInfo;
            }

            @NonNull
            @Override
            public String getFileType() {
                // Text after the last dot of the path, or "" when there is no dot; for example
                // "/x/a.png" gives "png".
                String[] parts = filePath.split("\\.");
                return parts.length > 1 ? parts[parts.length - 1] : "";
            }

            @NonNull
            @Override
            public String getFilePath() {
                return filePath;
            }

            @NonNull
            @Override
            public String getBizType() {
                return bizType;
            }
        }, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onWait(IUploaderTask task) {

            }

            @Override
            public void onProgress(IUploaderTask task, int current) {

            }

            @Override
            public void onPause(IUploaderTask task) {

            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                JSONObject jsonResult = new JSONObject();
                // The uploader's result object is returned as is, under the key "header".
                jsonResult.put("header", result.getResult());
                callback.sendJSONResponse(jsonResult);
            }

            @Override
            public void onResume(IUploaderTask task) {

            }

            @Override
            public void onCancel(IUploaderTask task) {

            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                // The error text is matched by substring: "Permission denied" gives code 13,
                // "!file.exists()" gives 11, and anything else gives 12. A null info counts as an
                // empty string, so it maps to 12.
                String errorMessage = "";
                if (null != error.info) {
                    errorMessage = error.info;
                }
                if (errorMessage.indexOf("Permission denied") > -1) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied: " + errorMessage));
                } else if (errorMessage.indexOf("!file.exists()") > -1) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(11, "File not found: " + errorMessage));
                } else {
                    callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed: " + errorMessage));
                }
            }
        }, null);
    }

    /**
     * Runs the upload on the NETWORK executor. The multipart/form-data body holds one part per
     * form field and then the file part, and is written by hand over HttpURLConnection. A 200
     * response sends statusCode, trimmed body text and headers to the callback; every other
     * outcome sends an error.
     */
    public static void postMultipartFile(final BridgeCallback callback, final Map<String, Object> forms, final String filePath, final String fieldName, final String mediaType, final String url, final JSONObject header) {
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        Executor executor = executorService.getExecutor(ExecutorType.NETWORK);
        Runnable runAjax = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    File fileToBeUploaded = new File(filePath);
                    StringBuilder fieldValues = new StringBuilder();
                    if (null != forms) {
                        Set<String> keys = forms.keySet();
                        for (String key : keys) {
                            // Each part starts with "--" plus the boundary from the Content-Type
                            // header, which is why these lines carry two more dashes than that
                            // header.
                            fieldValues.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                            fieldValues.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                            fieldValues.append("\r\n");
                            // The value is appended by string concatenation, so a null form value
                            // is sent as the text "null".
                            fieldValues.append(forms.get(key) + "\r\n");
                        }
                    }
                    fieldValues.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                    // "/sdcard/a.jpg" splits into "", "sdcard" and "a.jpg", giving "a.jpg"; a bare
                    // "a.jpg" has one part, so the whole path is used.
                    String[] parts = filePath.split(File.separator);
                    String fileName = filePath;
                    if (parts.length >= 2) {
                        fileName = parts[parts.length - 1];
                    }
                    fieldValues.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n");
                    // The file part's type is mediaType joined to the extension, so "image" with
                    // "photo.png" gives "image/png".
                    fieldValues.append("Content-Type: " + mediaType + "/" + getExtension(filePath) + "\r\n");
                    fieldValues.append("\r\n");
                    byte[] fieldValuesBytes = fieldValues.toString().getBytes("UTF-8");
                    // Closing delimiter: CRLF ending the file content, then the boundary followed
                    // by "--".
                    byte[] endingBytes = "\r\n------WebKitFormBoundaryT1HoybnYeFOGFlBR--\r\n".getBytes("UTF-8");

                    URL urlServe = new URL(url);
                    /**
                     * 第一步，创建HttpURLConnection对象
                     */
                    urlConnection = (HttpURLConnection) urlServe.openConnection();
                    /**
                     * 设置请求方式=POST
                     */
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryT1HoybnYeFOGFlBR");
                    // The length is the preamble bytes plus the file size plus the closing bytes,
                    // which matches exactly what is written below.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(fieldValuesBytes.length + fileToBeUploaded.length() + endingBytes.length));

                    if (null != header) {
                        for (Map.Entry<String, Object> pair : header.entrySet()) {
                            // Caller headers are set after the defaults, so they can replace
                            // Connection, Content-Type or Content-Length; non-string values are
                            // sent as toString().
                            if (pair.getValue() instanceof String) {
                                urlConnection.setRequestProperty(pair.getKey(), (String) pair.getValue());
                            } else {
                                urlConnection.setRequestProperty(pair.getKey(), pair.getValue().toString());
                            }
                        }
                    }

                    urlConnection.setDoOutput(true);
                    //设置输出流
                    OutputStream out = urlConnection.getOutputStream();
                    InputStream fis = new FileInputStream(fileToBeUploaded);

                    // Write order must match the declared Content-Length: preamble, then the raw
                    // file bytes, then the closing delimiter.
                    out.write(fieldValuesBytes);

                    byte[] buffer = new byte[1024];
                    int bytesRead = -1;
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }

                    out.write(endingBytes);

                    fis.close();
                    out.flush();
                    out.close();

                    //连接，从主机读取响应信息
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Only exactly 200 counts as success; a 201 or 204 goes to the error
                        // branch.
                        InputStream is = urlConnection.getInputStream();
                        InputStreamReader reader = new InputStreamReader(is, "utf-8");
                        StringBuffer buffer2 = new StringBuffer();
                        int ch;
                        while ((ch = reader.read()) != -1) {
                            buffer2.append((char) ch);
                        }
                        String strEntity = buffer2.toString().trim();    //去掉收尾空格
                        JSONObject responseResult = new JSONObject();
                        responseResult.put("statusCode", String.valueOf(urlConnection.getResponseCode()));
                        responseResult.put("data", strEntity);
                        Map<String, List<String>> headers = urlConnection.getHeaderFields();
                        Map<String, Object> headerMap = new HashMap<>();
                        for (Map.Entry<String, List<String>> pairs : headers.entrySet()) {
                            // The status-line entry has a null key and is skipped. Each header
                            // keeps its full value list.
                            if (null != pairs.getKey()) {
                                headerMap.put(pairs.getKey(), pairs.getValue());
                            }
                        }
                        responseResult.put("header", headerMap);

                        callback.sendJSONResponse(responseResult);
                    } else {
                        //请求出错
                        callback.sendBridgeResponse(new BridgeResponse.Error(12, "response error: " + urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage()));
                        // Non-200 responses send code 12 with the status code and message.
                        RVLogger.e("UploadFile errorMessage: " + urlConnection.getResponseCode() + ", " + urlConnection.getResponseMessage());
                    }
                } catch (FileNotFoundException e) {
                    // A missing file is code 11; other I/O errors and all other exceptions are
                    // code 12.
                    callback.sendBridgeResponse(new BridgeResponse.Error(11, "File not exist"));
                    RVLogger.e("UploadFile Catch FileNotFoundException", e);
                } catch (IOException e) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
                    RVLogger.e("UploadFile Catch IOException: ", e);
                } catch (Exception e) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
                    RVLogger.e("UploadFile Catch Exception", e);
                } finally {
                    if (urlConnection != null) {
                        // The connection is disconnected after every outcome.
                        urlConnection.disconnect();
                    }
                }
            }
        };
        executor.execute(runAjax);
    }

    /**
     * Replaces whatever exists at filePath with the given bytes. Failures are only printed, so the
     * caller cannot tell whether the write succeeded.
     */
    public static void writeFile(byte[] file, String filePath) {
        FileOutputStream fos = null;
        try {
            File ret = new File(filePath);
            if (ret.exists()) {
                // Deleting first and then writing with append false means no old content survives.
                ret.delete();
            }
            ret.createNewFile();
            fos = new FileOutputStream(ret, false);
            // 写文件
            fos.write(file);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
