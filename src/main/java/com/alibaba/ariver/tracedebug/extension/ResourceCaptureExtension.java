/*
 * Follows each WebView resource load from request to completion and reports it as a "NET" trace.
 * shouldInterceptRequest stores a ResourceBean keyed by the page URI, "|" and the url. The header,
 * response and finish callbacks look up that key and fill in headers, status, content type, size
 * and end time. A bean is sent at once when its response has an error status. Otherwise it is sent
 * by whichever of the response and finish callbacks arrives second. This class removes beans only
 * when onInitialized clears the map.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCaptureExtension implements ResourceInterceptRequestPoint, ResourceReceivedResponsePoint,
        ResourceFinishLoadPoint, ReceivedHeaderPoint {

    public static final String logTag = "TalrenorTraceDebug:" + ResourceCaptureExtension.class.getSimpleName();

    public App app;
    public TraceDataReporter reporter;
    /**
     * Keyed by "pageURI|url". A repeated request for the same page and url replaces the earlier
     * bean, so only the latest load is tracked.
     */
    public Map<String, ResourceBean> pendingResources;
    /**
     * Resolved once at construction; a null point means no URL filtering.
     */
    public TraceDebugPoint debugPoint;

    public ResourceCaptureExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        pendingResources = new ConcurrentHashMap<>();
        debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(this.app).create();
    }

    public final void sendTrace(ResourceBean resourceBean) {

        // URLs the point chooses to filter produce no trace at all.
        if (debugPoint != null && debugPoint.filterWebViewResource(resourceBean.url)) {
            return;
        }

        // Serializes the collected fields into the trace payload; type and header may still be
        // null if no response data arrived.
        JSONObject trace = new JSONObject();
        trace.put("httpCode", resourceBean.code);
        trace.put("page", resourceBean.pageUrl);
        trace.put("url", resourceBean.url);
        trace.put("type", resourceBean.type);
        trace.put("size", resourceBean.size);
        trace.put("header", resourceBean.header);
        // The trace spans from the intercept timestamp to either the finish timestamp or, for
        // errors, the response timestamp.
        TraceDataBean traceDataBean = TraceDataBean.obtain("",
                "N", "NET",
                resourceBean.startTime, resourceBean.endTime,
                trace.toJSONString());
        RVLogger.d(logTag, "sendTrace: " + trace.toJSONString());
        if (reporter != null) {
            reporter.sendTraceData(traceDataBean);
        }
    }

    @Override
    public void onInitialized() {
        pendingResources.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> headers) {
        if (reporter == null || pendingResources == null) {
            return;
        }

        RVLogger.d(logTag, "onReceivedResponseHeader: " + "url: " + url + ", responseHeaders: " + headers);
        Map<String, String> responseHeaders = new HashMap<String, String>();
        // Multi-valued headers are flattened by joining with "|", so two Set-Cookie values a and b
        // become "a|b".
        for (Map.Entry<String, List<String>> entry: headers.entrySet()) {
            responseHeaders.put(entry.getKey(), TextUtils.join("|", entry.getValue()));
        }

        String pageIdUrl = page.getPageURI() + "|" + url;
        ResourceBean bean = pendingResources.get(pageIdUrl);
        // Headers for a url that was never intercepted on this page are dropped.
        if (bean != null) {
            if (bean.header != null) {
                // Merges into existing headers; for a duplicate name, the value from this call
                // replaces the earlier one.
                bean.header.putAll(responseHeaders);
            } else {
                bean.header = responseHeaders;
            }
        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        if (reporter == null || pendingResources == null || page == null) {
            return;
        }

        RVLogger.d(logTag, "onResourceFinishLoad: page: " + page + ", url: " + url + ", size: " + size + ", timeStamp: " + timeStamp);
        String pageIdUrl = page.getPageURI() + "|" + url;
        ResourceBean bean = pendingResources.get(pageIdUrl);

        if (bean != null) {
            bean.size = size;
            bean.endTime = timeStamp;
            // Recorded before the send check so that a response arriving later can see the load
            // has finished.
            bean.finishFlag = true;
            // Sends only when a non-error response has already arrived. Otherwise onResourceResponse sends
            // once it sees finishFlag.
            if (bean.responseFlag && bean.code < 400) {
                sendTrace(bean);
            }
        }
    }

    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (reporter == null || pendingResources == null || page == null) {
            return;
        }

        RVLogger.d(logTag, "onResourceResponse: page: " + page + ", url: " + url + ", statusCode: " + statusCode +
                ", headers: " + headers + ", timeStamp: " + timeStamp);

        String pageIdUrl = page.getPageURI() + "|" + url;
        ResourceBean bean = pendingResources.get(pageIdUrl);
        if (bean != null) {
            // The status is stored before the header and type handling below, which the send
            // decision at the end depends on.
            bean.code = statusCode;
            if (bean.header != null) {
                if (headers != null) {
                    bean.header.putAll(headers);
                }
            } else {
                bean.header = headers;
            }

            if (headers != null) {
                // A "mimetype" entry is preferred, and "content-type" is used only when it is
                // missing.
                bean.type = headers.get("mimetype");
                if (bean.type == null) {
                    bean.type = headers.get("content-type");
                }
            }
            bean.responseFlag = true;

            //error resource.
            if (bean.code >= 400) {
                bean.endTime = timeStamp;
                bean.size = 0;
                sendTrace(bean);
            } else if (bean.finishFlag) {
                //finished resource.
                sendTrace(bean);
            }
        }
    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) {
        if (reporter == null || pendingResources == null || page == null) {
            return;
        }

        RVLogger.d(logTag, "shouldInterceptRequest: page: " + page + ", url: " + url + ", method: " + method +
                ", headers: " + headers + ", timeStamp: " + timeStamp);

        // A fresh bean replaces any earlier one under the same key, so its size and status start
        // at their defaults.
        ResourceBean bean = new ResourceBean();
        bean.url = url;
        bean.startTime = timeStamp;

        bean.pageUrl = page.getPageURI();
        String pageIdUrl = bean.pageUrl + "|" + bean.url;
        pendingResources.put(pageIdUrl, bean);
    }
}
