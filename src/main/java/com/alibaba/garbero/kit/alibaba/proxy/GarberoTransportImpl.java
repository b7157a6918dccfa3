/*
 * Routes each RVHttpRequest either to a blocking DegradableNetwork call or to an async send whose
 * callbacks run on a per-request HandlerThread, and hands downloads to Downloader after checking
 * the target path. httpRequest is the entry point: it stamps a sequence id into the headers and
 * opens a trace stage before choosing a path, and both paths close that stage with recordSuccess
 * or recordFailure. In the async path, ResponseCallback posts HeadersTask, StreamReadTask and
 * FinishTask onto the handler thread. FinishTask fills the shared RVHttpResponse and releases the
 * latch that asyncRequest blocks on.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.CookieManager;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.adapter.NetworkProxy;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.extensions.AppLifecycleExtension;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import app.widget.config.ZalvoVexController;
import app.trace2.LaunchTracer;

import mtop.MtopConfigImpl;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import network.ResponseConverter;

/**
 * Sends RVHttpRequest traffic through DegradableNetwork, synchronously or asynchronously, and file
 * downloads through Downloader. Each request is traced in the app record found by its startToken
 * header, under the key "REQUEST_<url>_<garberoRequestId>".
 */
public class GarberoTransportImpl implements RVTransportService {

    /**
     * 自增的请求Id，和startToken一起在请求埋点中标识一个请求
     */
    public static int requestCounter = 0;

    /**
     * Joins the three listener interfaces so one object can be passed to asyncSend. Because it is
     * an inner class, every subclass needs an enclosing GarberoTransportImpl instance.
     */
    public abstract class BaseNetworkCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ResponseCodeListener,
            NetworkCallBack.InputStreamListener {
    }

    /**
     * Resolves the app record for the request's startToken header and returns its start
     * parameters, or null when no record matches; both send paths feed the result to
     * AppManagerUtils.getSessionId for the f-traceId property.
     */
    public Bundle getStartParams(RVHttpRequest request) {
        RVAppRecord appRecord = RVMain.getAppRecord(getStartToken(request));
        if (appRecord != null) {
            return appRecord.getStartParams();
        }
        return null;
    }

    @Override
    public RVHttpResponse httpRequest(RVHttpRequest request) {
        // A null request returns null before any id is taken or stage recorded.
        if (request == null) {
            return null;
        }
        String requestType = request.getExtParams("requestType");
        // The counter is bumped under the class lock, so concurrent calls on separate instances
        // still get distinct ids; the id reaches the trace key only when the request carries a
        // headers map.
        int garberoRequestId;
        synchronized (GarberoTransportImpl.class) {
            garberoRequestId = ++requestCounter;
        }
        if (request.getHeaders() != null) {
            request.getHeaders().put("garberoRequestId", String.valueOf(garberoRequestId));
        }
        // The stage key uses the id just written into the headers, so this call must come after
        // the put.
        recordStart(request.getUrl(), request);
        // The extParam requestType "async", or a header x-miniapp-big-file of exactly "true",
        // selects asyncRequest; anything else, including null headers, goes through syncRequest.
        if (TextUtils.equals("async", requestType)) {
            return asyncRequest(request);
        }
        if (request.getHeaders() != null && "true".equals(request.getHeaders().get("x-miniapp-big-file"))) {
            return asyncRequest(request);
        } else {
            return syncRequest(request);
        }
    }

    /**
     * Parses the startToken header as a long. A missing header, a null headers map or a
     * non-numeric value is caught and yields -1, so "12345" gives 12345 and "abc" gives -1.
     */
    public long getStartToken(RVHttpRequest request) {
        long startToken = -1;
        try {
            startToken = Long.valueOf(request.getHeaders().get("startToken"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startToken;
    }

    public String getGarberoRequestId(RVHttpRequest request) {
        String garberoRequestId = "";
        try {
            garberoRequestId = String.valueOf(request.getHeaders().get("garberoRequestId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return garberoRequestId;
    }

    /**
     * The three record methods build the same key from url and getGarberoRequestId, so start and
     * finish pair up only if both stay the same between calls. Nothing is recorded when no app
     * record matches the startToken.
     */
    public final void recordStart(String url, RVHttpRequest request) {
        RVAppRecord appRecord = RVMain.getAppRecord(getStartToken(request));
        if (appRecord != null) {
            LaunchTracer.startStageInRecord("REQUEST_" + url + "_" + getGarberoRequestId(request), appRecord);
        }
    }

    public final void recordSuccess(String url, RVHttpRequest request) {
        RVAppRecord appRecord = RVMain.getAppRecord(getStartToken(request));
        if (appRecord != null) {
            LaunchTracer.finishStageInRecord("REQUEST_" + url + "_" + getGarberoRequestId(request), appRecord);
        }
    }

    /**
     * Closes the stage with desc as its note; callers pass the MtopConfigImpl error text for the
     * status code, or a fixed marker when no response arrived.
     */
    public final void recordFailure(String url, String desc, RVHttpRequest request) {
        RVAppRecord appRecord = RVMain.getAppRecord(getStartToken(request));
        if (appRecord != null) {
            LaunchTracer.finishStageInRecordWithNote("REQUEST_" + url + "_" + getGarberoRequestId(request), appRecord, desc);
        }
    }

    /**
     * Blocks the calling thread on syncSend and returns the converted response, or null when the
     * library returns none. Only status 200 is success; any other code, including other 2xx codes,
     * is reported to RVMonitor as RV_NETWORK_ERROR with the ext params and connection statistics,
     * then counted and closed as a failure.
     */
    public final RVHttpResponse syncRequest(RVHttpRequest request) {
        long start = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "http request , url:" + request.getUrl());
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Request r = new RequestImpl(request.getUrl());
        r.setExtProperty("f-traceId", AppManagerUtils.getSessionId(getStartParams(request)));
        r.setBizId("windmill");
        String method = request.getMethod();
        byte[] requestBytes = request.getRequestData();
        // Caller headers are copied first, including startToken and garberoRequestId, so those go
        // out on the wire too. Accept-Language is added after them.
        if (request.getHeaders() != null) {
            Set<String> keys = request.getHeaders().keySet();
            for (String k : keys) {
                r.addHeader(k, request.getHeaders().get(k));
            }
        }
        r.addHeader("Accept-Language", acceptLanguage());
        // An empty or null method falls back to GET.
        method = TextUtils.isEmpty(method) ? "GET" : method;
        r.setMethod(method);
        r.setCharset("UTF-8");
        // Retries default to 2, and a non-empty retryTime extParam replaces that. A value that
        // fails to parse is logged and keeps 2, so "5" gives 5 and "x" gives 2.
        int retryTimes = 2;
        String retryTimeExt = request.getExtParams("retryTime");
        if (!TextUtils.isEmpty(retryTimeExt)) {
            try {
                retryTimes = Integer.parseInt(retryTimeExt);
            } catch (Exception e) {
                RVLogger.e("GarberoNetwork", "parse retryTime error", e);
            }
        }
        r.setRetryTime(retryTimes);
        // One value is used for both read and connect: 15000 ms unless the request gives a
        // positive timeout, which is narrowed by an int cast.
        int timeout = 15000;
        try {
            if (request.getTimeout() > 0) {
                timeout = (int) request.getTimeout();
            }
        } catch (Exception e) {
            // do nothing
        }
        r.setReadTimeout(timeout);
        r.setConnectTimeout(timeout);
        // When this switch returns true, the WebView CookieManager cookie for the URL is sent and
        // KeepCustomCookie is set. Otherwise a non-empty cookie extParam becomes the Cookie
        // header, and KeepCustomCookie is set only when that param is empty.
        if (ZalvoVexController.isRevertHttpCookieClosed()) {
            r.setExtProperty("KeepCustomCookie", "true");
            r.addHeader("Cookie", CookieManager.getInstance().getCookie(request.getUrl()));
        } else {
            String cookie = request.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                r.addHeader("Cookie", cookie);
            } else {
                r.setExtProperty("KeepCustomCookie", "true");
            }
        }

        // A null or zero-length body leaves the request without a body entry.
        if (requestBytes != null && requestBytes.length > 0) {
            r.setBodyEntry(new ByteArrayEntry(requestBytes));
        }

        NetworkProxy networkProxy = new DegradableNetwork(context);
        Response response = networkProxy.syncSend(r, null);
        if (response != null) {
            // Conversion happens before the status check, so callers get the converted response
            // for error codes as well as for 200.
            RVHttpResponse rvResponse = ResponseConverter.convert(response);
            if (200 != response.getStatusCode()) {
                Map<String, Object> errorArgs = new HashMap<>();
                errorArgs.put("networkErrorUrl", request.getUrl());
                errorArgs.put("desc", response.getDesc());
                try {
                    StatisticData statisticData = response.getStatisticData();
                    if (statisticData != null) {
                        errorArgs.put("connectionType", statisticData.connectionType);
                        errorArgs.put("dataSpeed", statisticData.dataSpeed);
                        errorArgs.put("host", statisticData.host);
                        errorArgs.put("ip_port", statisticData.ip_port);
                        errorArgs.put("isSSL", statisticData.isSSL);
                        errorArgs.put("resultCode", statisticData.resultCode);
                        errorArgs.put("rtt", statisticData.rtt);
                        errorArgs.put("sendSize", statisticData.sendSize);
                        errorArgs.put("totalSize", statisticData.totalSize);
                        errorArgs.put("cacheTime", statisticData.cacheTime);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                Map<String, Object> extArgs = new HashMap<>();
                String appId = request.getExtParams("appId");
                String sessionId = request.getExtParams("sessionId");
                extArgs.put("appId", appId);
                extArgs.put("pluginId", request.getExtParams("pluginId"));
                // The app is found by the sessionId extParam; when none matches, the error is
                // reported with a null page.
                App app = AppLifecycleExtension.getAppBySessionId(sessionId);
                RVProxy.get(RVMonitor.class).error(app == null ? null : app.getActivePage(), "RV_NETWORK_ERROR",
                        String.valueOf(response.getStatusCode()), MtopConfigImpl.getErrorDesc(String.valueOf(response.getStatusCode())),
                        extArgs, errorArgs);
                RVCountDispatcher.c_2 countEvent = new RVCountDispatcher.c_2();
                countEvent.b = 2;
                RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
                recordFailure(request.getUrl(), MtopConfigImpl.getErrorDesc(String.valueOf(response.getStatusCode())), request);
            } else {
                long now = System.currentTimeMillis();
                // The duration runs from the start of this method, so it includes request building
                // as well as the network call.
                long diff = now - start;
                RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "http request end, url:" + request.getUrl() + ", duration:" + diff);
                // One event object is dispatched twice, first with b set to 1 and then with b set
                // to 3 and c set to the duration; the error path dispatches a single event with b
                // set to 2.
                RVCountDispatcher.c_2 countEvent = new RVCountDispatcher.c_2();
                countEvent.b = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
                countEvent.b = 3;
                countEvent.c = diff;
                RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
                recordSuccess(request.getUrl(), request);
            }
            RVLogger.d("Garbero:HttpRequest", "syncHttpRequest finish");
            return rvResponse;
        } else {
            RVCountDispatcher.c_2 countEvent = new RVCountDispatcher.c_2();
            countEvent.b = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
            recordFailure(request.getUrl(), "RESPONSE_NULL", request);
            RVLogger.e("Garbero:HttpRequest", "syncHttpRequest finish");
            return null;
        }
    }

    /**
     * Takes the first locale of the system list on API 24 and up, or the default locale below
     * that. For zh_CN this gives "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3", and for fr_FR it gives
     * "fr-FR,fr;q=0.8,en-US;q=0.5,en;q=0.3".
     */
    public final String acceptLanguage() {
        String acceptLanguage = "";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            acceptLanguage = locale.getLanguage() + "-" + locale.getCountry();
            if ("zh".equals(locale.getLanguage())) {
                acceptLanguage += ",zh;q=0.8";
            } else {
                acceptLanguage += "," + locale.getLanguage() + ";q=0.8";
            }
            acceptLanguage += ",en-US;q=0.5,en;q=0.3";
        } catch (Exception e) {
            acceptLanguage += "zh-CN,zh;q=0.8";
            acceptLanguage += ",en-US;q=0.5,en;q=0.3";
        }
        return acceptLanguage;
    }

    /**
     * Builds the same request as syncRequest but sends it through asyncSend, then blocks the
     * caller until FinishTask counts the latch down or 30 seconds pass. ret is created here and
     * filled only by the tasks that ResponseCallback posts, so after a timeout it is returned with
     * whatever those tasks have set so far.
     */
    public final RVHttpResponse asyncRequest(RVHttpRequest request) {
        RVHttpResponse ret = new RVHttpResponse();
        long start = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "http request , url:" + request.getUrl());
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Request r = new RequestImpl(request.getUrl());
        Bundle bundle = getStartParams(request);
        // Unlike syncRequest, a throw while deriving the trace id is caught here, and the request
        // goes out without f-traceId.
        try {
            r.setExtProperty("f-traceId", AppManagerUtils.getSessionId(bundle));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        r.setBizId("windmill");
        String method = request.getMethod();
        byte[] requestBytes = request.getRequestData();
        if (request.getHeaders() != null) {
            Set<String> keys = request.getHeaders().keySet();
            for (String k : keys) {
                r.addHeader(k, request.getHeaders().get(k));
            }
        }
        r.addHeader("Accept-Language", acceptLanguage());
        method = TextUtils.isEmpty(method) ? "GET" : method;
        r.setMethod(method);
        r.setCharset("UTF-8");
        int retryTimes = 2;
        String retryTimeExt = request.getExtParams("retryTime");
        if (!TextUtils.isEmpty(retryTimeExt)) {
            try {
                retryTimes = Integer.parseInt(retryTimeExt);
            } catch (Exception e) {
                RVLogger.e("GarberoNetwork", "parse retryTime error", e);
            }
        }
        r.setRetryTime(retryTimes);
        int timeout = 15000;
        try {
            if (request.getTimeout() > 0) {
                timeout = (int) request.getTimeout();
            }
        } catch (Exception e) {
            // do nothing
        }
        r.setReadTimeout(timeout);
        r.setConnectTimeout(timeout);
        if (ZalvoVexController.isRevertHttpCookieClosed()) {
            r.setExtProperty("KeepCustomCookie", "true");
            r.addHeader("Cookie", CookieManager.getInstance().getCookie(request.getUrl()));
        } else {
            String cookie = request.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                r.addHeader("Cookie", cookie);
            } else {
                r.setExtProperty("KeepCustomCookie", "true");
            }
        }

        if (requestBytes != null && requestBytes.length > 0) {
            r.setBodyEntry(new ByteArrayEntry(requestBytes));
        }

        NetworkProxy networkProxy = new DegradableNetwork(context);
        CountDownLatch latch = new CountDownLatch(1);
        // Each call starts its own HandlerThread, so the header, stream and finish tasks for one
        // request run one at a time in the order the listener calls arrive. FinishTask therefore
        // reads the buffer that StreamReadTask wrote on that same thread.
        HandlerThread thread = new HandlerThread("GarberoTransportThread");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        networkProxy.asyncSend(r, null, null, new ResponseCallback(this, handler, ret, request, start, latch));
        try {
            // When await returns after countDown, the writes FinishTask made to ret are visible
            // here. A timeout returns the same way, and an interrupt is only logged.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("Garbero:Request", "asyncHttpRequest error", e);
        }
        // Quitting the looper ends the thread started above; tasks posted after this no longer
        // run.
        thread.quit();
        RVLogger.d("Garbero:HttpRequest", "asyncHttpRequest finish");
        return ret;
    }

    @Override
    public void addDownload(final RVDownloadRequest request, final RVDownloadCallback callback) {
        final long start = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "download request , url:" + request.getDownloadUrl());
        String fileName;
        if (request.getDownloadFileName() == null || "".equals(request.getDownloadFileName().trim())) {
            fileName = request.getDownloadUrl().substring(request.getDownloadUrl().lastIndexOf("/"));
        } else {
            fileName = "/" + request.getDownloadFileName();
        }
        // An escaping name is reported to the callback with error code -1, and nothing is
        // downloaded.
        if (!isWithinDir(request.getDownloadDir(), fileName)) {
            RVLogger.e(RVLogger.makeLogTag("GarberoNetwork"), "download file name out of dir: " + fileName);
            if (callback != null) {
                callback.onFailed(request.getDownloadUrl(), -1, "invalid download file name");
            }
            return;
        }
        String path = FileUtils.combinePath(request.getDownloadDir(), fileName);
        DownloadRequest downloadRequest = new DownloadRequest();
        Item downloadItem = new Item(request.getDownloadUrl());

        // A content-length header that parses to a non-zero value becomes the item size; a
        // missing, unparseable or zero value leaves the Item default.
        if (request.getHeaders() != null) {
            JSONObject jsonObject = request.getHeaders();
            long contentLength = 0;
            if (jsonObject.containsKey("content-length")) {
                try {
                    contentLength = jsonObject.getLongValue("content-length");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (contentLength != 0) {
                downloadItem.size = contentLength;
            }
        }
        downloadRequest.downloadList = Collections.singletonList(downloadItem);
        downloadRequest.downloadParam = new Param();
        downloadRequest.downloadParam.bizId = "garbero";
        downloadRequest.downloadParam.fileStorePath = path;
        downloadRequest.downloadParam.title = request.getDownloadFileName();
        // Non-urgent resources are not retried; urgent ones keep whatever retry count Param starts
        // with.
        if (!request.isUrgentResource()) {
            downloadRequest.downloadParam.retryTimes = 0;
        }
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(url, errorCode, errorMessage);
                }
            }

            @Override
            public void onDownloadFinish(String url, final String filePath) {
                if (callback != null) {
                    callback.onFinish(filePath);
                }
                long now = System.currentTimeMillis();
                long diff = now - start;
                RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "download request end, url:" + request.getDownloadUrl() + ", duration:" + diff);

            }

            @Override
            public void onFinish(boolean b) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        });

    }

    /**
     * Resolves both paths canonically, which removes .. segments and follows symlinks, then
     * requires the target to start with the base path plus a separator. With dir /data/d, the name
     * /../x resolves to /data/x, which lacks the prefix /data/d/, so the result is false, while
     * /sub/f gives /data/d/sub/f, so it is true. The directory itself also fails. An IOException
     * counts as outside, and a null dir becomes the working directory.
     */
    private static boolean isWithinDir(String dir, String fileName) {
        try {
            File base = new File(dir == null ? "" : dir).getAbsoluteFile().getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


}
