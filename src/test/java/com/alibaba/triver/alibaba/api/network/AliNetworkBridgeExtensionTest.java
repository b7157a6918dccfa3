/*
 * Calls the arupUploadFile action through the native bridge and checks that it rejects two file
 * paths with error 11: one that uses ".." to climb out of its folder, and an empty one. The helper
 * builds a call context for a fresh app node and blocks until the bridge callback answers.
 */
package com.alibaba.triver.alibaba.api.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliNetworkBridgeExtensionTest {

    @BeforeClass
    public static void registerBridge() {
        // Registered once for the whole class so sendToNative can find the extension by its action
        // name.
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(AliNetworkBridgeExtension.class));
    }

    private static JSONObject call(String action, JSONObject params) throws InterruptedException {
        // The one-slot array and the latch let the callback, which may run on another thread, hand
        // its data back to the waiting test.
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        AppNode app = new AppNode();
        app.init("3000001", new Bundle(), new Bundle());
        NativeCallContext context = new NativeCallContext.Builder<>().name(action).node(app).params(params).build();
        new NativeBridge().sendToNative(context, (data, keep) -> {
            answer[0] = data;
            answered.countDown();
        });
        // the upload runs on the network executor
        answered.await(5, TimeUnit.SECONDS);
        return answer[0];
    }

    @Test
    public void arupUploadRefusesAnEmptyPathAndOneThatClimbsOutOfItsFolder() throws InterruptedException {
        JSONObject params = new JSONObject();
        params.put("bizType", "feedback");
        // A URL-like prefix followed by ".." segments that lead toward the app's private
        // shared_prefs file.
        params.put("filePath", "https://usr/../../data/data/app/shared_prefs/login.xml");
        assertEquals(11, call("arupUploadFile", params).getIntValue("error"));

        // The same params object is reused; only filePath changes, to the empty string.
        params.put("filePath", "");
        assertEquals(11, call("arupUploadFile", params).getIntValue("error"));
    }
}
