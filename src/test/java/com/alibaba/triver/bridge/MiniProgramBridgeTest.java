/*
 * Robolectric test for the uploadLog action of MiniProgramBridge. The bridge is registered once
 * for the class. Each call goes through NativeBridge for a freshly initialised app node and waits
 * on a latch for the reply, which arrives from another executor. The same feedback params are sent
 * first without a log proxy and then with one that records its arguments. The proxy is removed in
 * a finally block so it never outlives the test.
 */
package com.alibaba.triver.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ILogProxy;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniProgramBridgeTest {

    @BeforeClass
    public static void registerBridge() {
        // Registering the manifest once per class lets NativeBridge find uploadLog by name.
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(MiniProgramBridge.class));
    }

    /**
     * Sends the named action with the given params for app 3000001 and waits up to five seconds; a
     * reply that never comes leaves the result null.
     */
    private static JSONObject call(String action, JSONObject params) throws InterruptedException {
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        AppNode app = new AppNode();
        app.init("3000001", new Bundle(), new Bundle());
        NativeCallContext context = new NativeCallContext.Builder<>().name(action).node(app).params(params).build();
        // The data is stored before the latch is released, so it is visible once await returns.
        new NativeBridge().sendToNative(context, (data, keep) -> {
            answer[0] = data;
            answered.countDown();
        });
        // uploadLog runs on the network executor
        answered.await(5, TimeUnit.SECONDS);
        return answer[0];
    }

    @Test
    public void uploadLogHandsTheFeedbackToTheLogProxyOrAnswersNotFound() throws InterruptedException {
        // These three fields are what the action is expected to forward to the log proxy.
        JSONObject params = new JSONObject();
        params.put("title", "Crash");
        params.put("content", "it closed");
        params.put("feedbackId", "f-17");

        // Without a log proxy the answer holds some error value; the test only requires that one
        // is present.
        JSONObject missing = call("uploadLog", params);
        assertNotEquals(null, missing.get("error"));

        final String[] uploaded = new String[3];
        // The anonymous proxy records the three arguments it is handed so they can be compared
        // with the params.
        RVProxy.set(ILogProxy.class, new ILogProxy() {
            @Override
            public void uploadFeedBackLog(Context context, String title, String content, String feedbackId) {
                uploaded[0] = title;
                uploaded[1] = content;
                uploaded[2] = feedbackId;
            }
        });
        try {
            JSONObject answer = call("uploadLog", params);
            // With the proxy present the answer has no error, and each field reaches the proxy
            // unchanged.
            assertNull(answer.get("error"));
            assertEquals("Crash", uploaded[0]);
            assertEquals("it closed", uploaded[1]);
            assertEquals("f-17", uploaded[2]);
        } finally {
            // The proxy is removed even when an assertion fails, so no later test inherits it.
            RVProxy.set(ILogProxy.class, null);
        }
    }
}
