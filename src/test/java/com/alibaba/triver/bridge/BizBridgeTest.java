/*
 * Robolectric test for the getDeviceId action of BizBridge. The bridge is registered once for the
 * class. Each call goes through NativeBridge for a freshly initialised app node and waits on a
 * latch for the asynchronous reply. The user-track proxy is set only inside the test and cleared
 * after it, so the same action is seen first without a utdid source and then with one.
 */
package com.alibaba.triver.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizBridgeTest {

    @BeforeClass
    public static void registerBridge() {
        // Registering the manifest once per class puts the bridge's actions where NativeBridge
        // finds them by name.
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(BizBridge.class));
    }

    @After
    public void dropProxy() {
        // Clearing the proxy after each test means the next test starts without a utdid source.
        RVProxy.set(IUserTrackProxy.class, null);
    }

    /**
     * Sends one named action with empty params for app 3000001 and blocks up to five seconds for
     * the reply; if none arrives in time, the returned object is null.
     */
    private static JSONObject call(String action) throws InterruptedException {
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        AppNode app = new AppNode();
        app.init("3000001", new Bundle(), new Bundle());
        NativeCallContext context = new NativeCallContext.Builder<>().name(action).node(app).params(new JSONObject()).build();
        // The callback stores the data before releasing the latch, so the read after await sees
        // it.
        new NativeBridge().sendToNative(context, (data, keep) -> {
            answer[0] = data;
            answered.countDown();
        });
        // getDeviceId runs on the idle executor
        answered.await(5, TimeUnit.SECONDS);
        return answer[0];
    }

    @Test
    public void getDeviceIdAnswersTheHashedUtdidOrNotImplemented() throws InterruptedException {
        // With no user-track proxy set, the bridge still answers, and the answer carries error 5.
        JSONObject missing = call("getDeviceId");
        assertNotNull(missing);
        assertEquals(5, missing.getIntValue("error"));

        RVProxy.set(IUserTrackProxy.class, new IUserTrackProxy() {
            @Override
            public String getUtdid(Object context) {
                return "utd-1";
            }
        });
        JSONObject answer = call("getDeviceId");

        // With the proxy present, the device id is not the raw utdid but this fixed 32-character
        // hex string produced from utd-1, together with success true.
        assertEquals("026f1536e4c8b045eeefdf7091ed1f95", answer.getString("deviceId"));
        assertEquals(Boolean.TRUE, answer.getBoolean("success"));
    }
}
