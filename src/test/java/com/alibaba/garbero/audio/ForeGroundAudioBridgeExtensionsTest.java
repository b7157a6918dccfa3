package com.alibaba.garbero.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Both foreground audio bridges answer an option call without a request as an invalid parameter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeGroundAudioBridgeExtensionsTest {

    private final CountDownLatch answered = new CountDownLatch(1);
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendBridgeResponse(BridgeResponse response) {
        }

        @Override
        public void sendJSONResponse(JSONObject result) {
            answer.set(result);
            answered.countDown();
        }

        @Override
        public void sendJSONResponse(JSONObject result, boolean keep) {
            sendJSONResponse(result);
        }
    };

    private void assertInvalidParam() throws InterruptedException {
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(false, answer.get().getBoolean("success"));
        assertEquals("INVALID_PARAM", answer.get().getString("errorCode"));
    }

    @Test
    public void newBridgeRefusesAnOptionWithoutRequest() throws Exception {
        NewForeGroundAudioBridgeExtension bridge = new NewForeGroundAudioBridgeExtension();
        bridge.onInitialized();
        bridge.setForegroundAudioOption("p1", "src", null, null, callback, null, null);
        assertInvalidParam();
        bridge.onFinalized();
    }

    @Test
    public void optimizedBridgeRefusesAnOptionWithoutRequest() throws Exception {
        OptimizationForeGroundAudioBridgeExtension bridge = new OptimizationForeGroundAudioBridgeExtension();
        bridge.onInitialized();
        bridge.setForegroundAudioOption("p1", "src", null, null, callback, null, null);
        assertInvalidParam();
        bridge.onFinalized();
    }
}
