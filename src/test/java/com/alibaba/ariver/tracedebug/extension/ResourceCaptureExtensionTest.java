/*
 * Checks that a resource which gets an HTTP 404 response and then finishes loading leads to
 * exactly one trace send. A TraceDebugEngineImpl is placed in the RVProxy registry for the test.
 * The reporter is an anonymous subclass whose sendTraceData only appends to a list, so the number
 * of sends can be counted.
 */
package com.alibaba.ariver.tracedebug.extension;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngineImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceCaptureExtensionTest {

    @After
    public void tearDown() {
        // The registry is shared across tests, so the engine set by a test is reset to null here.
        RVProxy.set(TraceDebugEngine.class, null);
    }

    @Test
    public void aFailedResourceIsReportedOnceWhenItsLoadFinishesAfterTheErrorResponse() {
        RVProxy.set(TraceDebugEngine.class, new TraceDebugEngineImpl());
        AppNode app = new AppNode();
        app.init("3000103", new Bundle(), new Bundle());
        final List<String> sent = new ArrayList<>();
        ResourceCaptureExtension extension = new ResourceCaptureExtension(app, new TraceDataReporter(app) {
            @Override
            public void sendTraceData(TraceDataBean data) {
                sent.add("trace");
            }
        });
        PageNode page = new PageNode(app, "index", null, null, null);

        // The request comes at 100, the error response at 150 and the finish at 200. The finish
        // arrives after the failure was already seen, and the single expected send means the two
        // are not reported separately.
        extension.shouldInterceptRequest(page, "https://m.shop.example/a.png", "GET", null, 100L);
        extension.onResourceResponse(page, "https://m.shop.example/a.png", 404, null, 150L);
        extension.onResourceFinishLoad(page, "https://m.shop.example/a.png", 0L, 200L);

        assertEquals(1, sent.size());
    }
}
