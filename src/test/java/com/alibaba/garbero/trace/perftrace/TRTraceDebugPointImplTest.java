/*
 * Tests check how the trace point handles startup times and trace data before and after it gets a
 * reporter. Startup times that arrive before any reporter are held, and only the last held one is
 * sent, once, on the first start. Times that arrive after start are sent at once. After
 * finalizing, nothing is reported. A stub reporter writes each send into a shared list, and each
 * test compares that list against the expected sends.
 */
package com.alibaba.garbero.trace.perftrace;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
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
public class TRTraceDebugPointImplTest {

    /**
     * Holds each send the stub reporter receives, in arrival order, so a single equality check
     * covers both content and order.
     */
    private final List<String> sent = new ArrayList<>();

    private TraceDataReporter reporter() {
        // The reporter needs an engine registered before it is built. tearDown clears the engine
        // so later tests start without one.
        RVProxy.set(TraceDebugEngine.class, new TraceDebugEngineImpl());
        AppNode app = new AppNode();
        app.init("3000101", new Bundle(), new Bundle());
        // Both send methods are overridden so nothing leaves the process. Every call becomes one
        // string: a startup line with its client type and times, or just "trace".
        return new TraceDataReporter(app) {
            @Override
            public boolean sendStartupTime(String clientType, long startUpTime, long endUpTime) {
                sent.add("startup " + clientType + " " + startUpTime + " " + endUpTime);
                return true;
            }

            @Override
            public void sendTraceData(TraceDataBean data) {
                sent.add("trace");
            }
        };
    }

    @After
    public void tearDown() {
        RVProxy.set(TraceDebugEngine.class, null);
    }

    @Test
    public void startupTimeBufferedBeforeTheReporterIsSentOnceOnStartAndLaterOnesGoStraightThrough() {
        TRTraceDebugPointImpl point = new TRTraceDebugPointImpl();
        // This first held time is expected to be replaced by the next one, since only "startup TB
        // 100 350" shows up on start.
        point.receiveStartUpTime(1, 2);
        point.receiveStartUpTime(100, 350);
        // Custom data that arrives with no reporter is expected to be dropped, not queued: only
        // one "trace" appears, from the later call.
        point.receiveCustomData("ch", 5, "dropped without a reporter");
        TraceDataReporter reporter = reporter();
        point.onStart(reporter, null);
        // A second start must not resend the held time.
        point.onStart(reporter, null);
        point.receiveStartUpTime(400, 500);
        point.receiveCustomData("ch", 6, "{}");
        assertEquals(List.of("startup TB 100 350", "startup TB 400 500", "trace"), sent);
    }

    @Test
    public void afterFinalizeNothingIsReportedAndNoStartupTimeIsSent() {
        TRTraceDebugPointImpl point = new TRTraceDebugPointImpl();
        point.receiveStartUpTime(100, 350);
        // Finalizing before any start means neither the held startup time nor the audit data is
        // ever sent.
        point.onFinalized();
        point.receiveAuditData("a", "m", "f");
        point.onStart(reporter(), null);
        assertEquals(List.of(), sent);
    }
}
