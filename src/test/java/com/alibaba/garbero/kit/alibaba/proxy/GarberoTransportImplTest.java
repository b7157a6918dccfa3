/*
 * Checks that GarberoTransportImpl.httpRequest returns a response with the status
 * NetworkProxy.ERROR_NO_NETWORK both on the synchronous path and on the path marked with
 * requestType "async", and that it returns null for a null request. Before the transport is built,
 * the test initialises TriverEnvProxy and puts a config proxy, a monitor and a count dispatcher
 * into RVProxy.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.impl.TriverEnvProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import anetwork.channel.aidl.adapter.NetworkProxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoTransportImplTest {

    /**
     * Builds a request to a fixed url with empty headers. A non-null requestType is added as the
     * "requestType" ext param; null leaves it out, so the request takes the sync path.
     */
    private static RVHttpRequest request(String requestType) {
        RVHttpRequest request = RVHttpRequest.newBuilder()
                .url("https://example.com/api")
                .headers(new HashMap<String, String>())
                .build();
        if (requestType != null) {
            request.addExtParams("requestType", requestType);
        }
        return request;
    }

    @Test
    public void syncAndAsyncRequestsBothHandBackTheNetworkStatus() {
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        // The anonymous IConfigProxy has an empty body, so every method keeps its default
        // behaviour.
        RVProxy.set(IConfigProxy.class, new IConfigProxy() {
        });
        RVProxy.set(RVMonitor.class, new RVMonitor());
        RVProxy.set(RVCountDispatcher.class, new RVCountDispatcher());
        GarberoTransportImpl transport = new GarberoTransportImpl();

        RVHttpResponse sync = transport.httpRequest(request(null));
        assertEquals(NetworkProxy.ERROR_NO_NETWORK, sync.getStatusCode());
        // In the no-network case the response carries no body stream.
        assertNull(sync.getResStream());

        // The async path ends through FinishTask, which fills the response and releases the caller.
        RVHttpResponse async = transport.httpRequest(request("async"));
        // The status is read straight after the call, so the async path has to fill it before
        // httpRequest returns.
        assertEquals(NetworkProxy.ERROR_NO_NETWORK, async.getStatusCode());

        assertNull(transport.httpRequest(null));
    }
}
