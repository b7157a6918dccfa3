/*
 * Pairs resource perception request and response callbacks into "NET" trace records for the app.
 * onResourceRequest stores a bean keyed by the url alone and stamped with the active page URI.
 * onResourceResponse fills in status, end time, size and headers and sends it straight away.
 * Because the key has no page part, two pending requests for the same url share one slot and the
 * later one wins.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    public App app;
    public TraceDataReporter reporter;
    public Map<String, ResourceBean> pendingResources;

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        pendingResources = new ConcurrentHashMap<>();
    }

    public final void sendTrace(ResourceBean resourceBean) {

        // The point is created anew on each send rather than cached; a null point means nothing is
        // filtered.
        TraceDebugPoint debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (debugPoint != null && debugPoint.filterWebViewResource(resourceBean.url)) {
            return;
        }

        JSONObject trace = new JSONObject();
        trace.put("httpCode", resourceBean.code);
        trace.put("page", resourceBean.pageUrl);
        trace.put("url", resourceBean.url);
        trace.put("type", resourceBean.type);
        trace.put("size", resourceBean.size);
        trace.put("header", resourceBean.header);
        TraceDataBean traceDataBean = TraceDataBean.obtain("",
                "N", "NET",
                resourceBean.startTime, resourceBean.endTime,
                trace.toJSONString());
        reporter.sendTraceData(traceDataBean);
    }

    @Override
    public void onInitialized() {
        pendingResources.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onResourceRequest(String url, String type, Map<String, String> headers, long timeStamp) {
        ResourceBean bean = new ResourceBean();
        bean.url = url;
        bean.type = type;
        bean.startTime = timeStamp;

        // The page is taken from whichever page is active at request time, not from the resource's
        // own page.
        Page p = app.getActivePage();
        if (p != null) {
            bean.pageUrl = p.getPageURI();
        } else {
            // An empty page URI is recorded when no page is active.
            bean.pageUrl = "";
        }

        pendingResources.put(url, bean);
    }

    @Override
    public void onResourceResponse(String url, int code, String message, Map<String, String> headers, long timeStamp, long size) {
        ResourceBean bean = pendingResources.get(url);
        // A response with no recorded request is logged and dropped.
        if (bean == null) {
            RVLogger.d("TalrenorTraceDebug:", "request may not be fetch.");
            return;
        }
        bean.url = url;
        bean.code = code;
        bean.endTime = timeStamp;
        bean.size = size;
        bean.header = headers;
        // The bean stays in the map after sending, so a second response for the same url sends
        // again with the updated fields.
        sendTrace(bean);
    }
}
