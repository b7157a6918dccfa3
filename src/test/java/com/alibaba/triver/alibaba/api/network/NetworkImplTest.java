/*
 * Checks that a fetch with no headers still sends its request to the transport service and passes
 * the HTTP status to the callback. The stub transport captures the request and returns a fixed 200
 * response with the body "ok". The stub executor runs every task on the calling thread, so the
 * callback normally fires before fetch returns, and the latch only guards against a hang. tearDown
 * removes both stubs from the static proxy registry.
 */
package com.alibaba.triver.alibaba.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkImplTest {

    @After
    public void tearDown() {
        RVProxy.set(RVTransportService.class, null);
        RVProxy.set(RVExecutorService.class, null);
    }

    @Test
    public void fetchWithoutHeadersSendsTheRequestAndAnswers() throws InterruptedException {
        // Holds the request handed to the transport so its url can be checked afterwards.
        final RVHttpRequest[] sent = new RVHttpRequest[1];
        RVProxy.set(RVTransportService.class, new RVTransportService() {
            @Override
            public void addDownload(RVDownloadRequest request, RVDownloadCallback callback) {
            }

            @Override
            public RVHttpResponse httpRequest(RVHttpRequest request) {
                sent[0] = request;
                RVHttpResponse response = new RVHttpResponse();
                response.setStatusCode(200);
                // Gives the response a readable body, so reading the response in the "text" format
                // has data to consume.
                response.setResStream(new ByteArrayInputStream("ok".getBytes()));
                return response;
            }
        });
        RVProxy.set(RVExecutorService.class, new RVExecutorService() {
            @Override
            public Executor getExecutor(ExecutorType type) {
                // Returns a direct executor for every executor type, so work runs synchronously on
                // the caller's thread.
                return Runnable::run;
            }

            @Override
            public ScheduledExecutorService getScheduledExecutor() {
                // Returns no scheduled executor; this test does not expect fetch to need one.
                return null;
            }
        });
        final Object[] answer = new Object[1];
        final CountDownLatch answered = new CountDownLatch(1);

        // Among the null arguments are the headers, which is the case this test covers. The 3000
        // is passed through as given.
        NetworkImpl.fetch("3000001", null, "https://example.com/data", null, "GET", null, 3000, "text",
                result -> {
                    answer[0] = result;
                    answered.countDown();
                }, null, false);

        answered.await(5, TimeUnit.SECONDS);
        assertNotNull(sent[0]);
        assertEquals("https://example.com/data", sent[0].getUrl());
        // The callback result is expected to be a map that holds the status code under "status".
        assertEquals(200, ((Map<?, ?>) answer[0]).get("status"));
    }
}
