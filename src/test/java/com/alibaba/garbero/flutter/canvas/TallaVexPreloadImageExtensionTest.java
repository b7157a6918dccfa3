package com.alibaba.garbero.flutter.canvas;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TallaVexPreloadImageExtensionTest {

    private static JSONObject preload(String params) throws InterruptedException {
        ExtensionManager.getInstance().registerBridge(
                RVManifest.BridgeExtensionManifest.make(TallaVexPreloadImageExtension.class));
        AppNode app = new AppNode();
        app.init("3000010", new Bundle(), new Bundle());
        final JSONObject[] answer = new JSONObject[1];
        final CountDownLatch answered = new CountDownLatch(1);
        new NativeBridge().sendToNative(new NativeCallContext.Builder<>().name("preloadCanvasImage").node(app)
                .params(JSON.parseObject(params)).build(), (data, keep) -> {
                    answer[0] = data;
                    answered.countDown();
                });
        // The action runs on the IO executor.
        answered.await(5, TimeUnit.SECONDS);
        return answer[0];
    }

    @Test
    public void onlyANonEmptyListOfUrlsIsAccepted() throws InterruptedException {
        assertEquals(2, preload("{\"urls\":\"https://m.example.com/a.png\"}").getIntValue("error"));
        assertEquals(2, preload("{\"urls\":[]}").getIntValue("error"));
        assertEquals(2, preload("{}").getIntValue("error"));
    }
}
